/*
 * Alex turns a block into a vault with the editor. Bob's right-click on it leaves his crafting
 * view open until he holds both the vault open and vault menu permissions. After that the Mystery
 * Vault menu opens and the ender chest sound plays.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

class VaultInteractTest {
    @Test
    void rightClickOpensVaultMenuOnlyWithPermission() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bob");
        server.run("Alex: /mb dev vaulteditor");
        server.run("block Alex right 6 64 0");
        server.run("wait 1");

        server.run("block Bob right 6 64 0");
        // A Crafting title is the player's own view, so no menu was opened.
        assertEquals("Crafting", server.player("Bob").getOpenInventory().getTitle());

        server.run("perm Bob mysteryboxes.vault.open true");
        server.run("perm Bob mysteryboxes.menu.vault true");
        server.run("block Bob right 6 64 0");
        assertTrue(server.player("Bob").getOpenInventory().getTitle().contains("Mystery Vault"));
        assertTrue(server.player("Bob").heard().contains("BLOCK_ENDER_CHEST_OPEN"));
        server.run("stop");
    }
}
