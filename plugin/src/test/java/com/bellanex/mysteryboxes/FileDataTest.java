/*
 * Follows one player's box, gift and dust counts through quit, an edit while offline, rejoin and a
 * full restart on the same folder. Each total must pick up from what the saved files held.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

class FileDataTest {
    @Test
    void countsSurviveQuitJoinOfflineSaveAndRestart() {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex");
        UUID alex = server.player("Alex").getUniqueId();
        server.run("console: mb setboxes Alex common-box 5");
        server.run("console: mb adddust Alex 7");
        server.run("quit Alex");
        // Waits so the handling of the quit has run before the map is checked. The assertion fails
        // if the entry is still in memory.
        server.run("wait 1");
        assertFalse(PlayerDataManager.getDataMap().containsKey(alex), "saved on quit, then left memory");

        // PlayerDataTask saves and drops the data of a player who is not online.
        server.run("console: mb setgifts Alex common-box 3");
        // The longer wait gives the periodic data task a run after the offline edit. The gifts
        // file on disk shows the edit was written before the data was dropped.
        server.run("wait 2");
        assertFalse(PlayerDataManager.getDataMap().containsKey(alex), "saved while offline");
        assertTrue(new File(folder, "plugins/MysteryBoxes/data/player-data/gifts/" + alex + ".yml").isFile());

        server.run("join Alex");
        // The 5 boxes set before the quit plus 1 gives 6. The 3 gifts set while offline plus 1
        // gives 4, so both saves were read back on join.
        assertTrue(has(server.run("console: mb addboxes Alex common-box 1"), "(Total: 6)"));
        assertTrue(has(server.run("console: mb addgifts Alex common-box 1"), "(Total: 4)"));
        server.run("stop");

        // restart empties the plug-in's statics first, so these totals can only come from disk:
        // 6+1=7 boxes, 4+1=5 gifts, 7+1=8 dust.
        server = Host.restart(folder);
        server.run("join Alex");
        assertTrue(has(server.run("console: mb addboxes Alex common-box 1"), "(Total: 7)"));
        assertTrue(has(server.run("console: mb addgifts Alex common-box 1"), "(Total: 5)"));
        assertTrue(has(server.run("console: mb adddust Alex 1"), "(Total: 8)"));
        server.run("stop");
    }
}
