package com.bellanex.mysteryboxes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import host.HostServer;

/**
 * Starts the stand-in server as the host runner does, in a new folder, with the plug-in's built classes.
 */
final class Host {
    private Host() {
    }

    static HostServer start(String... without) {
        try {
            File folder = Files.createTempDirectory("host").toFile();
            return HostServer.start(folder, List.of(new File("target/classes")), List.of(without));
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Starts again in the folder of a server that was stopped. */
    static HostServer restart(File folder) {
        return HostServer.start(folder, List.of(new File("target/classes")), List.of());
    }
}
