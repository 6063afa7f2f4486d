/*
 * Marks a block as a vault with the editor and gives Alex three boxes. It checks that the hologram
 * line naming his count is visible to Alex but not to Bob, and that no armor stand is left once
 * the server stops.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

import host.HostServer;

class HologramTest {
    @Test
    void hologramShowsBoxCountToItsPlayerOnlyUntilDisable() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bob");
        server.run("Alex: /mb dev vaulteditor");
        server.run("block Alex right 9 64 0");
        server.run("Alex: /mb addboxes Alex common-box 3");
        // The wait gives the hologram time to appear with the new count.
        server.run("wait 3");

        World world = server.getWorld("world");
        Entity line = world.getEntities().stream()
                .filter(entity -> "§7You have §e3 §7box(es) to open".equals(entity.getCustomName())).findFirst().orElseThrow();
        assertTrue(server.player("Alex").canSee(line));
        assertFalse(server.player("Bob").canSee(line));

        server.run("stop");
        assertTrue(world.getEntities().stream().noneMatch(entity -> entity instanceof ArmorStand));
    }
}
