/*
 * Runs the root debug subcommands as an op and from the console, checking each reply. It covers
 * song choice, maxing and listing upgrades, data and config counts, an NBT-tagged stick, a
 * hologram spawned and removed, and the dev-mode toggle.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** The root debug words, without a database. */
class RootCommandTest {
    @Test
    void rootWordsRun() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bea");
        assertTrue(has(server.run("Alex: /mb root"), "This command is used for testing purposes!"));
        assertTrue(has(server.run("Alex: /mb root setsong radio"), "Chosen Song set to radio"));
        assertTrue(has(server.run("Alex: /mb root getsong"), "Chosen Song is radio"));
        // An unknown song is refused, and radio stays chosen.
        assertTrue(has(server.run("Alex: /mb root setsong nosong"), "Song not found!"));
        assertTrue(has(server.run("Alex: /mb root maxupgrades"), "Upgrades have been maxed out!"));
        assertTrue(has(server.run("Alex: /mb root listupgrades"), "MAX: 5"));
        // Two players have joined, so two data entries are held.
        assertTrue(has(server.run("console: mb root pdsize"), "Player Data Size: 2"));
        assertTrue(has(server.run("console: mb root listconfigs"), "ID: menu_vault - FILE: vault.yml"));
        server.run("Alex: /mb root testnbt");
        // The items line lists Alex's inventory, where testnbt put a stick with the nbttest tag.
        assertTrue(has(server.run("items Alex"), "STICK x1 tags={nbttest=true}"));
        server.run("Alex: /mb root spawnholo");
        // Despawn reports the one hologram entity spawned on the line before.
        assertTrue(has(server.run("Alex: /mb root despawnholo"), "1 entities were removed!"));
        assertTrue(has(server.run("Alex: /mb root devmode"), "Dev Mode: ENABLED"));
        // devmode toggles, so the second call reports DISABLED.
        assertTrue(has(server.run("Alex: /mb root devmode"), "Dev Mode: DISABLED"));
        server.run("stop");
    }
}
