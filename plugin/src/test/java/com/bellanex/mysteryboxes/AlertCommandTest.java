/*
 * Checks that a player's alert choice outlasts a restart on the same folder and applies to that
 * player only. The first run disables the welcome alert for Alex and checks the console refusal.
 * After the restart, only the new player Bea gets the welcome message on joining, and an unknown
 * alert name lists Alex's settings.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class AlertCommandTest {
    @Test
    void aPlayersAlertChoiceLastsAndRulesTheirJoin() {
        File folder = Host.folder();
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        assertTrue(has(server.run("Alex: /mb alert welcome"), "The WELCOME alert is now DISABLED"));
        assertTrue(has(server.run("console: mb alert"), "Only players can use this command."));
        // The welcome alert switched itself off for everyone when sent; the Alerts menu turns it on again.
        server.run("Alex: /mb alerts");
        server.run("click Alex 32");
        server.run("stop");

        // The restart reuses the folder, so Alex's choice can only come from data the plugin
        // saved.
        server = Host.restart(folder);
        assertFalse(has(server.run("join Alex op"), "Thank you for installing"));
        assertTrue(has(server.run("join Bea op"), "Thank you for installing"));
        // The unknown name is refused, and the reply then lists each alert with this player's
        // state.
        List<String> listed = server.run("Alex: /mb alert nope");
        assertTrue(has(listed, "Could not find the specified alert"));
        assertTrue(has(listed, "WELCOME - DISABLED"));
        assertTrue(has(listed, "UPDATE - ENABLED"));
        server.run("stop");
    }
}
