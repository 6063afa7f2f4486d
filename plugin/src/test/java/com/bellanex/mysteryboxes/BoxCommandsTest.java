package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** The box edits: one player, all online players, random boxes and the queue. */
class BoxCommandsTest {
    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void boxEditsChangeCountsAndQueueWhileSyncing() {
        HostServer server = Host.start();
        server.run("join Alex op");
        assertTrue(has(server.run("console: mb setboxes Alex common-box 5"), "Set Alex's boxes of that type to 5. (Total: 5)"));
        assertTrue(has(server.run("console: mb addboxes Alex common-box 3"), "Gave 3 box(es) to Alex. (Total: 8)"));
        assertTrue(has(server.run("console: mb removeboxes Alex common-box 2"), "(Total: 6)"));
        assertTrue(has(server.run("console: mb setboxes Nobody common-box 5"), "That player could not be found."));
        assertTrue(has(server.run("console: mb addboxes Alex common-box x"), "The [amount] argument must be a number!"));
        assertTrue(has(server.run("console: mb addboxesall nobox 2"), "Could not find the specified box!"));
        server.run("join Bea");
        assertTrue(has(server.run("console: mb addboxesall summer-box 4"), "Gave 4 box(es) to every online player."));
        server.run("Alex: /mb vault");
        assertTrue(has(server.run("show Alex"), "Boxes: 10"));

        // Random boxes, to a player on the first visit too.
        assertTrue(has(server.run("console: mb addrandomboxes Alex 2;2"), "Gave 2 random box(es) to Alex."));
        assertTrue(has(server.run("console: mb addrandomboxes Alex 4;2"), "The [range] argument is invalid!"));
        assertTrue(has(server.run("console: mb addrandomboxes Zed 2"), "That player could not be found."));
        assertTrue(has(server.run("console: mb addrandomboxesall 1;1"), "Gave 2 random box(es) to the online players."));
        assertEquals(13, Menus.data(server, "Alex").getBoxesAvailable());

        // Changes made while the data is not synced wait in the queue and run on the next load, each once and
        // in the order given (the unsynced data is not saved, so the load reads what the quit saved).
        Menus.data(server, "Bea").getDataHandler().setSynced(false);
        for (String command : List.of("addrandomboxes Bea 3", "locktheme Bea all", "unlocktheme Bea all", "adddust Bea 10", "adddust Bea 10")) {
            assertTrue(has(server.run("console: mb " + command), "Added the command to the queue"));
        }
        server.run("quit Bea");
        server.run("join Bea");
        List<String> replayed = server.run("wait 0.1").stream().filter(line -> line.startsWith("[console]")).toList();
        assertEquals(List.of("[console] Gave 3 random box(es) to Bea.", "[console] [MB] You have locked all themes for Bea",
                "[console] [MB] You have unlocked all themes for Bea", "[console] Gave 10 Mystery Dust to Bea. (Total: 10)",
                "[console] Gave 10 Mystery Dust to Bea. (Total: 20)"), replayed);
        assertEquals(3, Menus.data(server, "Bea").getBoxesAvailable());
        server.run("stop");
    }
}
