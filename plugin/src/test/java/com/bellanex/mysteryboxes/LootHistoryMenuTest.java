/*
 * Seeds a 57-entry loot history for Alex before start and opens the loot-history menu. Slot 10
 * holds the newest entry at first, and the oldest after two page turns.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.HostServer;

class LootHistoryMenuTest {
    @Test
    void lootHistoryPagesToTheOldestEntry() throws IOException {
        File folder = Host.folder();
        StringBuilder history = new StringBuilder();
        for (int i = 0; i < 57; i++) {
            // Each entry is keyed by a random UUID and holds timestamp;loot name;box name.
            // Timestamps are one second apart, so Loot 56 is the newest.
            history.append(UUID.randomUUID()).append(": '").append(1700000000000L + i * 1000L).append(";Loot ").append(i).append(";Common Box'\n");
        }
        // Builds the UUID from the offline-player name form so the file matches the id Alex gets
        // on join.
        UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes());
        Host.write(folder, "data/player-data/loot-history/" + alex + ".yml", history.toString());
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb menu loot-history");
        assertTrue(Menus.shows(server, "Alex", "10: PAPER x1 \"Loot 56\""));
        // Slot 53 turns the page. Two turns reach the page whose first item is the oldest entry.
        server.run("click Alex 53");
        server.run("click Alex 53");
        assertTrue(Menus.shows(server, "Alex", "10: PAPER x1 \"Loot 0\""));
        server.run("stop");
    }
}
