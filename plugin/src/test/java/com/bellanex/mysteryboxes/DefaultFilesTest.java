/*
 * Starts the plugin on an empty folder and checks the default files it writes and registers. No
 * warning or error may be logged. The .yml counts per config folder are compared with the sizes of
 * each manager's list. The listboxes command must report every default box as OK.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.effects.EffectManager;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;

import host.HostServer;

class DefaultFilesTest {
    private static int count(File folder, String path) {
        // File.list gives null for a folder that does not exist, which counts as 0. Subfolders are
        // not searched, so the empty path counts only the files directly in config.
        String[] names = new File(folder, "plugins/MysteryBoxes/config/" + path).list((dir, name) -> name.endsWith(".yml"));
        return names == null ? 0 : names.length;
    }

    @Test
    void freshFolderGetsEveryFileAndTheDefaultsRegister() {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        // Any log line at WARNING or SEVERE level fails the test.
        assertTrue(server.output().stream().noneMatch(line -> line.contains(" WARNING]") || line.contains(" SEVERE]")),
                "no config warning on a fresh start");
        assertEquals(5, count(folder, ""));
        assertEquals(14, count(folder, "menus"));
        assertEquals(11, count(folder, "themes"));
        assertEquals(3, count(folder, "upgrades"));
        assertEquals(4, count(folder, "boxes"));
        assertEquals(4, count(folder, "loots"));
        assertEquals(22, count(folder, "songs"));

        assertEquals(4, BoxManager.getList().size());
        assertEquals(22, SongManager.getList().size());
        assertEquals(11, ThemeManager.getList().size());
        assertEquals(3, UpgradeManager.getList().size());
        assertEquals(3, EffectManager.getList().size());
        // Only a lower bound is checked, because a loot file is a group whose loot-creator section
        // can define several loots.
        assertTrue(LootManager.getList().size() >= 4);

        List<String> boxes = server.run("console: mb listboxes");
        // Counting lines with the OK mark checks that all four boxes pass the command's own check,
        // not only that they were registered.
        assertEquals(4, boxes.stream().filter(line -> line.contains("-box - ✔OK")).count());
        server.run("stop");
    }
}
