/*
 * Uses the manager menu to turn on the editor and make the ender chest at 5 64 5 a vault. A left
 * click on its entry then teleports to it, and a right click removes it.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.VaultAction;

import host.HostServer;

class VaultManagerMenuTest {
    @Test
    void vaultManagerTogglesTheEditorTeleportsAndRemoves() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("setblock 5 64 5 ENDER_CHEST");
        server.run("Alex: /mb manager");
        server.run("click Alex 4");
        assertEquals(VaultAction.EDITOR, Menus.data(server, "Alex").getVaultAction());
        server.run("block Alex right 5 64 5");
        server.run("wait 2");
        server.run("Alex: /mb manager");
        server.run("click Alex 10");
        Location at = server.player("Alex").self().getLocation();
        // The teleport lands on the block centre, one block above the chest: 5.5, 65.0, 5.5.
        assertEquals(List.of(5.5, 65.0, 5.5), List.of(at.getX(), at.getY(), at.getZ()));
        server.run("Alex: /mb manager");
        assertTrue(server.run("click Alex 10 right").stream().anyMatch(line -> line.contains("Vault Removed")));
        server.run("stop");
    }
}
