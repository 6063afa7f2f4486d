/*
 * Sets one player's dust, boxes, gifts and a theme with console commands, then checks the stats
 * text. It also checks the reply for an unknown name, the permission gate for a player without op,
 * and the notice shown while data syncs.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/** stats: a player's counts and progress, the first visit too, the syncing notice, unknown players and the permission. */
class StatsCommandTest {
    @Test
    void statsShowCountsOfKnownPlayers() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bea");
        server.run("console: mb setdust Alex 7");
        server.run("console: mb setboxes Alex common-box 2");
        server.run("console: mb addgifts Alex summer-box 1");
        server.run("console: mb unlocktheme Alex quake");
        assertTrue(has(server.run("console: mb stats Alex"), "Boxes: 2 - Gifts: 1"));
        assertTrue(has(server.run("console: mb stats Alex"), "Mystery Dust: 7"));
        // One of 11 themes is 9.09 percent, shown as 9%.
        assertTrue(has(server.run("console: mb stats Alex"), "Themes Progress: 1/11 9%"));
        assertTrue(has(server.run("console: mb stats Zed"), "That player could not be found."));
        // Bea is not op, so the command is refused until the stats permission is granted.
        assertTrue(has(server.run("Bea: /mb stats Alex"), "You don't have permission to do that."));
        server.run("perm Bea mysteryboxes.command.stats true");
        assertTrue(has(server.run("Bea: /mb stats Alex"), "Alex's Statistics"));

        // Marking the data unsynced directly makes stats answer with the wait notice instead of
        // the counts.
        PlayerDataManager.getData(server.player("Alex").getUniqueId()).getDataHandler().setSynced(false);
        assertTrue(has(server.run("console: mb stats Alex"), "Please wait, as the data is still syncing."));
        server.run("stop");
    }
}
