/*
 * Gives Alex 57 common boxes and opens his vault, then the Open Boxes menu, where one stack of 57
 * shows. After the clicks, the third page holds a single box in slot 10. Clicking that box opens
 * Customize Opening with common-box chosen.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class OpenBoxesMenuTest {
    @Test
    void openBoxesMergesPagesToTheLastBoxAndLeadsToCustomizeOpening() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("console: mb addboxes Alex common-box 57");
        Menus.openVault(server);
        // Slot 20 of the vault leads to Open Boxes.
        server.run("click Alex 20");
        assertTrue(Menus.shows(server, "Alex", "10: CHEST x57"));
        server.run("click Alex 50");
        server.run("click Alex 53");
        server.run("click Alex 53");
        List<String> last = server.run("show Alex");
        assertTrue(last.contains("[show] Open Boxes (Page 3)") && last.stream().anyMatch(line -> line.contains("10: CHEST x1")));
        // Clicking the box sets it as the box to open in the player's opening state.
        server.run("click Alex 10");
        assertTrue(Menus.shows(server, "Alex", "[show] Customize Opening"));
        assertEquals("common-box", Menus.data(server, "Alex").getPlayerOpening().getBoxToOpen().getId());
        server.run("stop");
    }
}
