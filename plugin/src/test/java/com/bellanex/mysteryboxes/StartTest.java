package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class StartTest {
    @Test
    void enablesAndListsCommands() {
        HostServer server = Host.start();
        assertTrue(server.output().stream().anyMatch(line -> line.contains("[MysteryBoxes] The plugin was enabled!")));

        List<String> page = server.run("console: mb commands");
        assertTrue(page.stream().anyMatch(line -> line.contains("Commands List (Page 1/")));
        assertTrue(page.stream().anyMatch(line -> line.contains("/mb setboxes <player> <box> <amount>")));

        List<String> stop = server.run("stop");
        assertTrue(stop.stream().anyMatch(line -> line.contains("The plugin was disabled!")));
    }
}
