/*
 * Starts one server and walks the listing commands from the console and from an op. It checks the
 * enable and disable messages, box and loot listings, discovered-loot progress, effects, the paged
 * command list and the reply to an unknown argument.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.data.loots.LootManager;

import host.HostServer;

/** The start and stop, and the lists: boxes, box info, loots, discovered loots, effects and the paged command list. */
class ListCommandsTest {
    @Test
    void startsAndListsTheRegisteredData() {
        File folder = Host.folder();
        // Empty files inside backup subfolders are written before start. The listings must then
        // skip those folders rather than report a box or loot named after them.
        Host.write(folder, "config/boxes/backup/common-box.yml", "");
        Host.write(folder, "config/loots/backup/common-loot-group.yml", "");
        HostServer server = Host.start(folder);
        assertTrue(has(server.output(), "[MysteryBoxes] The plugin was enabled!"));
        assertTrue(has(server.run("console: mb commands"), "/mb setboxes <player> <box> <amount>"));
        server.run("join Alex op");
        List<String> boxes = server.run("Alex: /mb listboxes");
        // Each listed box carries a click action that runs boxinfo for it.
        assertTrue(has(boxes, "common-box - ✔OK [run_command: /mb boxinfo common-box]"));
        assertTrue(has(boxes, "summer-box - ✔OK") && !has(boxes, "backup"), "a folder among the box files is no box");
        assertTrue(has(server.run("Alex: /mb boxinfo common-box"), "5.0%✦ common-netherite - ✔OK"));
        assertTrue(has(server.run("console: mb box summer-box"), "ID: summer-box"));
        assertTrue(has(server.run("console: mb boxinfo nobox"), "Could not find the specified box!"));
        List<String> loots = server.run("console: mb loots");
        assertTrue(has(loots, "holiday-snow-globe - ✔OK") && !has(loots, "backup"), "a folder among the loot files is no loot file");
        // Without a player name the console is refused.
        assertTrue(has(server.run("console: mb listdiscovered"), "Only players can use this command."));
        // Common box holds six loots, and none is discovered yet, giving 0/6 and 0%.
        assertTrue(has(server.run("console: mb listdiscovered Alex"), "common-box - 0/6 0%"));
        // Adds a loot straight to Alex's discovered set, with no opening needed.
        Menus.data(server, "Alex").getLootDiscovered().add(LootManager.getLoot("common-dust-pouch"));
        // One of six is 16.7%, shown rounded as 17%.
        assertTrue(has(server.run("console: mb listdiscovered Alex"), "common-box - 1/6 17%"));
        // The discovered form with an unknown name gets the not-found reply.
        assertTrue(has(server.run("console: mb discovered Zed"), "That player could not be found."));
        assertTrue(has(server.run("console: mb effects"), "firework-show (FIREWORK_SHOW) - ✔OK"));
        List<String> page = server.run("Alex: /mb commands 2");
        assertTrue(has(page, "Click for the Next Page [run_command: /mb commands 3]"));
        // Only the page comes back, with no usage line for the command itself.
        assertFalse(page.contains("[Alex] /mysteryboxes"), "a command that ran gets no usage text");
        // Asking for page 9 shows the last page, 5 of 5.
        assertTrue(has(server.run("console: mb list 9"), "Commands List (Page 5/5)"));
        assertTrue(has(server.run("console: mb nosuch"), "'nosuch' is not a valid argument!"));
        assertTrue(has(server.run("stop"), "The plugin was disabled!"));
    }
}
