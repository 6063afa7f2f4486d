package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/** The box edits: one player, all online players, random boxes, the queue and offline players. */
class BoxCommandsTest {
    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    void boxEditsChangeCountsQueueAndSave() {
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
        assertTrue(has(server.run("Bea: /mb addboxesall summer-box 4"), "You don't have permission to do that."));
        server.run("Alex: /mb vault");
        assertTrue(has(server.run("show Alex"), "Boxes: 10"));

        // Random boxes go only to players the server knew before this session.
        assertTrue(has(server.run("console: mb addrandomboxes Alex 2"), "That player could not be found."));
        server.run("quit Alex");
        server.run("wait 1");
        server.run("join Alex op");
        assertTrue(has(server.run("console: mb addrandomboxes Alex 2;2"), "Gave 2 random box(es) to Alex."));
        assertTrue(has(server.run("console: mb addrandomboxes Alex 4;2"), "The [range] argument is invalid!"));
        assertTrue(has(server.run("console: mb addrandomboxesall 1;1"), "Gave 2 random box(es) to the online players."));
        assertTrue(has(server.run("console: mb stats Alex"), "Boxes: 13"));

        // A change made while the data is not synced waits in the queue and runs on the next load
        // (the unsynced data is not saved, so the load reads the 10 saved at the last quit).
        UUID id = server.player("Alex").getUniqueId();
        PlayerDataManager.getData(id).getDataHandler().setSynced(false);
        assertTrue(has(server.run("console: mb setboxes Alex holiday-box 7"), "Added the command to the queue"));
        server.run("quit Alex");
        server.run("join Alex op");
        assertTrue(has(server.run("wait 0.1"), "Set Alex's boxes of that type to 7. (Total: 17)"));

        // An offline player's change is saved by the data task and read back.
        server.run("quit Alex");
        server.run("wait 1");
        assertTrue(has(server.run("console: mb addboxes Alex common-box 2"), "Gave 2 box(es) to Alex."));
        server.run("wait 2");
        assertFalse(PlayerDataManager.getDataMap().containsKey(id));
        assertTrue(has(server.run("console: mb stats Alex"), "Boxes: 19"));
        server.run("stop");
    }
}
