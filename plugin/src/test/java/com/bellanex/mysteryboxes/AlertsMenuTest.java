/*
 * Toggles one button of the Alerts menu twice and reads the plugin-data file after each click,
 * before the server stops. The first click writes an update entry and the second removes it again.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import host.HostServer;

class AlertsMenuTest {
    @Test
    void alertsToggleIsSavedInPluginData() throws IOException {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb alerts");
        server.run("click Alex 30");
        File pluginData = new File(folder, "plugins/MysteryBoxes/data/general-data/plugin-data.yml");
        assertTrue(Files.readString(pluginData.toPath()).contains("update:"));
        // The second click must undo the first.
        server.run("click Alex 30");
        assertFalse(Files.readString(pluginData.toPath()).contains("update:"));
        server.run("stop");
    }
}
