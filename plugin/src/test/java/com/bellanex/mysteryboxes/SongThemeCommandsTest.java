/*
 * Runs the song and theme console commands against one joined player, then reads the vault screen
 * for the unlocked counts. Single unlocks and locks report the display name, unknown ids report
 * not found, and the all forms change every song or theme at once.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** listsongs/listthemes and unlocking and locking songs and themes, one and all. */
class SongThemeCommandsTest {
    @Test
    void songsAndThemesUnlockAndLock() {
        HostServer server = Host.start();
        server.run("join Alex op");
        // The list commands print each id with a status, and these two are expected to read ✔OK.
        assertTrue(has(server.run("console: mb songs"), "million-dollar-baby - ✔OK"));
        assertTrue(has(server.run("console: mb themes"), "BEE_HIVE - ✔OK"));
        assertTrue(has(server.run("console: mb unlocksong Alex radio"), "You have unlocked the Radio song for Alex"));
        assertTrue(has(server.run("console: mb locksong Alex radio"), "You have locked the Radio song for Alex"));
        assertTrue(has(server.run("console: mb unlocksong Alex nosong"), "Could not find the specified song!"));
        assertTrue(has(server.run("console: mb unlocktheme Alex quake"), "You have unlocked the Quake theme for Alex"));
        assertTrue(has(server.run("console: mb unlocktheme Alex notheme"), "Could not find the specified theme!"));
        server.run("Alex: /mb vault");
        // Radio was unlocked and then locked again, so only Quake counts: one of 11 themes and
        // none of 22 songs.
        assertTrue(has(server.run("show Alex"), "Unlocked: 1/11"));
        assertTrue(has(server.run("show Alex"), "Unlocked: 0/22"));

        assertTrue(has(server.run("console: mb unlocksongs Alex all"), "You have unlocked all songs for Alex"));
        assertTrue(has(server.run("console: mb lockthemes Alex all"), "You have locked all themes for Alex"));
        server.run("Alex: /mb vault");
        assertTrue(has(server.run("show Alex"), "Unlocked: 22/22"));
        assertTrue(has(server.run("show Alex"), "Unlocked: 0/11"));
        server.run("stop");
    }
}
