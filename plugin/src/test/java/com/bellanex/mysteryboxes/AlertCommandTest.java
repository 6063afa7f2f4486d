package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class AlertCommandTest {
    @Test
    void togglesAnAlertThatStaysOffAfterRestart() {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        List<String> toggled = server.run("Alex: /mb alert welcome");
        assertTrue(toggled.stream().anyMatch(line -> line.contains("The WELCOME alert is now DISABLED")));
        assertTrue(server.run("console: mb alert").stream().anyMatch(line -> line.startsWith("[console]")));
        server.run("stop");

        server = Host.start(folder);
        server.run("join Alex op");
        List<String> listed = server.run("Alex: /mb alert nope");
        assertTrue(listed.stream().anyMatch(line -> line.contains("Could not find the specified alert")));
        assertTrue(listed.stream().anyMatch(line -> line.contains("WELCOME - DISABLED")));
        assertTrue(listed.stream().anyMatch(line -> line.contains("UPDATE - ENABLED")));
        server.run("stop");
    }
}
