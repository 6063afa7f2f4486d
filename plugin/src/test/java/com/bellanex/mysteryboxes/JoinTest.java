/*
 * Checks that joining loads a player's data and that the install welcome alert reaches an op but
 * not a player without op.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

class JoinTest {
    @Test
    void opGetsWelcomeAlertAndData() {
        HostServer server = Host.start();
        List<String> joined = server.run("join Alex op");
        assertTrue(joined.stream().anyMatch(line -> line.contains("Thank you for installing MysteryBoxes")));
        // Data is held in the manager's static map, keyed by the player's UUID.
        assertNotNull(PlayerDataManager.getDataMap().get(server.player("Alex").getUniqueId()));

        List<String> other = server.run("join Bea");
        // Bea joins without op, so no welcome text may reach her.
        assertTrue(other.stream().noneMatch(line -> line.contains("Thank you for installing")));
        server.run("stop");
    }
}
