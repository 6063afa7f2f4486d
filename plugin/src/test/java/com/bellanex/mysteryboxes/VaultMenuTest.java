/*
 * Opens the vault and follows the Open Boxes item, which plays its click sound, then goes back. It
 * checks that added dust refreshes the open menu within a second, shown short as 1k, and that the
 * close slot shuts it.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

class VaultMenuTest {
    @Test
    void vaultOpensMenusByTheirItemsGoesBackClosesAndRefreshes() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("Alex: /mb vault");
        assertTrue(Menus.shows(server, "Alex", "Mystery Dust: 0"));
        server.run("click Alex 20");
        assertTrue(Menus.shows(server, "Alex", "[show] Open Boxes"));
        assertTrue(server.player("Alex").heard().contains("BLOCK_NOTE_BLOCK_HAT"));
        server.run("click Alex 48");
        assertTrue(Menus.shows(server, "Alex", "[show] Mystery Vault"));
        server.run("console: mb adddust Alex 1000");
        server.run("wait 1");
        assertTrue(Menus.shows(server, "Alex", "Mystery Dust: 1k"));
        server.run("click Alex 40");
        // show reports no inventory open once the close slot is clicked.
        assertTrue(Menus.shows(server, "Alex", "no inventory open"));
        server.run("stop");
    }
}
