/*
 * Drives the song-pack wizard menu through a HostServer. With one .ogg and one .mp3 in the song
 * folder, the first step shows as done and the next two as warnings. With the folder emptied, the
 * menu asks for files, and slot 49 leads back to Admin Tools.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class SongPackMenuTest {
    @Test
    void songPackWizardShowsEachStep() throws IOException {
        File folder = Host.folder();
        // The .mp3 sits beside a valid .ogg, so importing passes while validation fails, which
        // gives the ✔ then ✖ lore line checked below.
        Host.write(folder, "songpack/ogg/radio.ogg", "x");
        Host.write(folder, "songpack/ogg/nope.mp3", "x");
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb menu song-pack");
        List<String> shown = server.run("show Alex");
        assertTrue(shown.stream().anyMatch(line -> line.contains("19: CHEST x1 \"Step #1 - Importing\"")));
        assertTrue(shown.stream().anyMatch(line -> line.contains("21: BARRIER x1 \"Step #2 ⚠ - Validation\"")));
        assertTrue(shown.stream().anyMatch(line -> line.contains("23: BARRIER x1 \"Step #3 ⚠ - Matching\"")));
        assertTrue(shown.stream().anyMatch(line -> line.contains("• Step #1 - Importing✔, • Step #2 - Validation✖")));
        // Host.write put the files under plugins/MysteryBoxes, so they are deleted there;
        // reopening the menu then shows the hint to add files to the ogg folder.
        Files.delete(new File(folder, "plugins/MysteryBoxes/songpack/ogg/radio.ogg").toPath());
        Files.delete(new File(folder, "plugins/MysteryBoxes/songpack/ogg/nope.mp3").toPath());
        server.run("Alex: /mb menu song-pack");
        assertTrue(Menus.shows(server, "Alex", "to the /songpack/ogg/ folder."));
        server.run("click Alex 49");
        assertTrue(Menus.shows(server, "Alex", "[show] Admin Tools"));
        server.run("stop");
    }
}
