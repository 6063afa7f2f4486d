package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** The lists: boxes, box info, loots, discovered loots, effects and the paged command list. */
class ListCommandsTest {
    @Test
    void listsShowTheRegisteredData() {
        HostServer server = Host.start();
        server.run("join Alex op");
        assertTrue(has(server.run("Alex: /mb listboxes"), "common-box - ✔OK [run_command: /mb boxinfo common-box]"));
        assertTrue(has(server.run("Alex: /mb boxinfo common-box"), "5.0%✦ common-netherite - ✔OK"));
        assertTrue(has(server.run("console: mb box summer-box"), "ID: summer-box"));
        assertTrue(has(server.run("console: mb boxinfo nobox"), "Could not find the specified box!"));
        assertTrue(has(server.run("console: mb loots"), "holiday-snow-globe - ✔OK"));
        assertTrue(has(server.run("console: mb listdiscovered"), "Only players can use this command."));
        assertTrue(has(server.run("console: mb listdiscovered Alex"), "common-box - 0/6 0%"));
        assertTrue(has(server.run("console: mb discovered Zed"), "That player could not be found."));
        assertTrue(has(server.run("console: mb effects"), "firework-show (FIREWORK_SHOW) - ✔OK"));
        assertTrue(has(server.run("Alex: /mb commands 2"), "Click for the Next Page [run_command: /mb commands 3]"));
        assertTrue(has(server.run("console: mb list 9"), "Commands List (Page 5/5)"));
        assertTrue(has(server.run("console: mb nosuch"), "'nosuch' is not a valid argument!"));
        server.run("stop");
    }
}
