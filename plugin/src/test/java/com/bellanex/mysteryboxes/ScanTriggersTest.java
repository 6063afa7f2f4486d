/*
 * Writes a vault menu with one unknown trigger and three known ones, then runs scantriggers. The
 * scan must name only the item with the unknown trigger, under the menu's title, and end with the
 * warning.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostServer;

class ScanTriggersTest {
    @Test
    void namesOnlyItemsWithUnknownTriggers() {
        File folder = Host.folder();
        // Only SPIN_WHEEL is an unknown trigger here; the other three items must not appear in the
        // scan.
        Host.write(folder, "config/menus/vault.yml", """
                item-builder:
                  wheel:
                    item-settings:
                      trigger: SPIN_WHEEL
                  next:
                    item-settings:
                      trigger: NEXT_PAGE
                  syncing:
                    item-settings:
                      trigger: SYNCING_DATA
                  profile:
                    item-settings:
                      trigger: OPEN_YOUR_PROFILE
                """);
        HostServer server = Host.start(folder);
        List<String> scan = server.run("console: mb scantriggers");
        // The menu is reported by its display name, Vault Menu.
        assertTrue(scan.stream().anyMatch(line -> line.contains("Vault Menu")));
        assertTrue(scan.stream().anyMatch(line -> line.contains("wheel | SPIN_WHEEL")));
        // An item with a known trigger prints nothing, so its name followed by the separator must
        // be absent.
        assertTrue(scan.stream().noneMatch(line -> line.contains("next |") || line.contains("syncing |") || line.contains("profile |")));
        assertTrue(scan.stream().anyMatch(line -> line.contains("Some menus have invalid trigger values")));
        server.run("stop");
    }
}
