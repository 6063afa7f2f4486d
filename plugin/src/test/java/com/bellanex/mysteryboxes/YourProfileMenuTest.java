/*
 * Replaces the profile menu with one item that holds two commands. The console prefix runs adddust
 * with {PLAYER} replaced by the clicker's name. The player prefix runs mb vault as the clicker,
 * which opens the vault.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import host.HostServer;

class YourProfileMenuTest {
    @Test
    void profileItemCommandsRunAsConsoleAndAsPlayer() {
        File folder = Host.folder();
        Host.write(folder, "config/menus/your-profile.yml", """
                menu-rows: 3
                menu-title:
                  title: "Profile"
                item-builder:
                  give:
                    item-settings:
                      slot: 4
                      commands:
                        - "console->mb adddust {PLAYER} 5"
                        - "player->mb vault"
                    meta-builder:
                      type: GLOWSTONE_DUST
                      name: "Give"
                """);
        HostServer server = Host.start(folder);
        server.run("join Alex op");
        server.run("Alex: /mb menu your-profile");
        // Slot 4 is the slot set in item-settings; the click gives 5 dust and leaves the vault
        // menu open.
        server.run("click Alex 4");
        assertEquals(5, Menus.data(server, "Alex").getDust());
        assertTrue(Menus.shows(server, "Alex", "[show] Mystery Vault"));
        server.run("stop");
    }
}
