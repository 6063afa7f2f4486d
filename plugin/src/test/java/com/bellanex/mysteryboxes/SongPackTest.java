/*
 * Checks the song pack from two ends: the resource-pack zip the plug-in builds, and how a player's
 * pack status gates choosing and previewing songs. The static block writes a song-pack config with
 * the pack enabled, a download URL and a hash before any test starts a server. Every test uses
 * that one folder, so files written by one test can be seen by the others. The slot helper reads a
 * song's slot from the show output of the menu the player has open.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

class SongPackTest {
    /** One folder for the class: the plug-in keeps its data folder path for the life of the JVM. */
    private static final File FOLDER = Host.folder();

    static {
        Host.write(FOLDER, "config/song-pack.yml", """
                general-settings:
                  pack-enabled: true
                  download-url: "http://localhost/songs.zip"
                  sha-1-hash: "0123456789abcdef0123456789abcdef01234567"
                """);
    }

    /** The slot of the song in the player's open Songs menu. */
    private static String slot(HostServer server, String player, String songId) {
        // Takes the first show line whose item data ends in songId=<id>} and keeps only the digits
        // after [show], so "[show] 12: ..." gives "12"; orElseThrow fails the test when the song
        // is not shown.
        return server.run("show " + player).stream().filter(line -> line.contains("songId=" + songId + "}"))
                .findFirst().orElseThrow().replaceAll("^\\[show\\]\\s+(\\d+):.*", "$1");
    }

    @Test
    void generatedPackHoldsBothSounds() throws IOException {
        Host.write(FOLDER, "songpack/ogg/after-like.ogg", "OggS one");
        Host.write(FOLDER, "songpack/ogg/alejandro.ogg", "OggS two");
        HostServer server = Host.start(FOLDER);
        server.run("join Alex op");
        server.run("Alex: /mb menu song-pack");
        // Slot 25 of the song-pack menu builds the pack; the output folder is read only after
        // stop, and exactly one zip must be there.
        server.run("click Alex 25");
        server.run("stop");

        File[] zips = new File(FOLDER, "plugins/MysteryBoxes/songpack/output").listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertTrue(zip.getEntry("pack.mcmeta") != null);
            assertTrue(zip.getEntry("assets/minecraft/sounds/songs/after-like.ogg") != null);
            assertTrue(zip.getEntry("assets/minecraft/sounds/songs/alejandro.ogg") != null);
            String sounds = new String(zip.getInputStream(zip.getEntry("assets/minecraft/sounds.json")).readAllBytes(), StandardCharsets.UTF_8);
            // Each .ogg name without its extension becomes a sound key in the master category
            // pointing at songs/<name>, matching the files under assets/minecraft/sounds/songs.
            assertTrue(sounds.contains("\"after-like\":{\"category\":\"master\",\"sounds\":[\"songs/after-like\"]}"));
            assertTrue(sounds.contains("\"alejandro\":{\"category\":\"master\",\"sounds\":[\"songs/alejandro\"]}"));
        }
    }

    @Test
    void failedOrDeclinedPackBlocksSelectingASong() {
        HostServer server = Host.start(FOLDER);
        server.run("join Cole op");
        server.run("console: mb unlocksong Cole all");
        server.run("Cole: /mb menu vault");
        // Opening the vault sends the configured download URL to the player as the resource pack.
        assertEquals("http://localhost/songs.zip", server.player("Cole").resourcePack());
        // After a failed status, left-clicking an unlocked song is refused with the not-installed
        // message.
        server.run("pack Cole failed");
        server.run("Cole: /mb menu songs");
        String notInstalled = "[Cole] The song pack is not installed, so songs can't be selected.";
        assertTrue(server.run("click Cole " + slot(server, "Cole", "after-like")).contains(notInstalled));

        // A declined status gets its own message, a right-click is refused the same way, and the
        // chosen song stays null.
        assertTrue(server.run("pack Cole declined").contains("[Cole] You declined the song pack, so you won't hear the songs."));
        assertTrue(server.run("click Cole " + slot(server, "Cole", "after-like") + " right").contains(notInstalled));
        assertNull(PlayerDataManager.getData(server.player("Cole").self()).getChosenSongId());

        // Only after a loaded status does a left click set the chosen song.
        server.run("pack Cole loaded");
        server.run("click Cole " + slot(server, "Cole", "after-like"));
        assertEquals("after-like", PlayerDataManager.getData(server.player("Cole").self()).getChosenSongId());
        server.run("stop");
    }

    @Test
    void previewPlaysTheSongAndStops() {
        HostServer server = Host.start(FOLDER);
        server.run("join Dana op");
        server.run("Dana: /mb menu vault");
        server.run("pack Dana loaded");
        server.run("Dana: /mb menu songs");
        // A right-click previews the song: after one second the action bar names it and its sound
        // has been heard, and after seven more seconds a stop for it has been heard.
        server.run("click Dana " + slot(server, "Dana", "alejandro") + " right");
        assertTrue(server.run("wait 1").contains("[Dana] [action bar] Now Playing - Alejandro"));
        assertTrue(server.player("Dana").heard().contains("alejandro"));
        server.run("wait 7");
        assertTrue(server.player("Dana").heard().contains("stop alejandro"));
        server.run("stop");
    }
}
