/*
 * Drives the admin-tools menu as an operator. It opens the menu by command and checks that the
 * player's menu data records it as current. It then clicks three tool buttons in turn and checks
 * the title shown after each.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import host.HostServer;

class AdminToolsMenuTest {
    @Test
    void adminToolsOpensEachToolAndComesBack() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("Alex: /mb menu admin-tools");
        assertEquals(Menu.ADMIN_TOOLS, MenuDataManager.getData(server.player("Alex").self()).getCurrentType());
        server.run("click Alex 22");
        assertTrue(Menus.shows(server, "Alex", "[show] Admin: Vault Manager"));
        // Slot 49 is clicked after each of the first two tools so that the next slot click lands
        // on the admin-tools menu again.
        server.run("click Alex 49");
        server.run("click Alex 24");
        assertTrue(Menus.shows(server, "Alex", "[show] Admin: Song Pack Creator"));
        server.run("click Alex 49");
        server.run("click Alex 20");
        assertTrue(Menus.shows(server, "Alex", "[show] Admin: Alerts Visibility"));
        server.run("stop");
    }
}
