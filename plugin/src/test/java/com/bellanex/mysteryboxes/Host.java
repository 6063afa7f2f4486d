package com.bellanex.mysteryboxes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.libs.ConfigAPI;

import host.HostServer;

/**
 * Starts the stand-in server as the host runner does, with the plug-in's built classes.
 */
final class Host {
    static final File PLUGIN = new File("target/classes");

    private Host() {
    }

    /** A new, empty server folder. */
    static File folder() {
        try {
            return Files.createTempDirectory("host").toFile();
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** A server in a new folder; the stand-in plug-ins named are left out. */
    static HostServer start(String... without) {
        return start(folder(), without);
    }

    /** A server in the folder, which may hold the files of an earlier start. */
    static HostServer start(File folder, String... without) {
        return HostServer.start(folder, List.of(PLUGIN), List.of(without));
    }

    /** A server in the folder, with the plug-in's statics emptied as a new JVM begins them. */
    static HostServer restart(File folder) {
        PlayerDataManager.getDataMap().clear();
        Plugin.setSessionId(null);
        ConfigAPI.getConfigs().clear();
        VaultData.getList().clear();
        return start(folder);
    }

    /** Writes a file of the plug-in's data folder before the start. */
    static void write(File folder, String path, String text) {
        File file = new File(folder, "plugins/MysteryBoxes/" + path);
        file.getParentFile().mkdirs();
        try {
            Files.writeString(file.toPath(), text);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
