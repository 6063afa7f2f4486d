/*
 * Walks one player through the refusals of the craft menu and then a finished craft. Bob first
 * lacks the craft permission, then has too little dust for the costlier slot. While his own craft
 * runs, the vault refuses another. After waiting, the test checks the crafted box, the dust spent,
 * the statistics and that the vault is free.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;

import host.HostServer;

class CraftBoxesMenuTest {
    @Test
    void craftBoxesRefusesWithoutPermissionDustOrAFreeVaultThenCrafts() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bob");
        server.run("perm Bob mysteryboxes.menu.* true");
        server.run("perm Bob mysteryboxes.vault.open true");
        server.run("console: mb adddust Bob 300");
        Menus.openVault(server);
        server.run("close Alex");
        server.run("block Bob right 5 64 5");
        server.run("click Bob 22");
        assertTrue(server.run("click Bob 10").contains("[Bob] You don't have permission to do that."));
        server.run("perm Bob mysteryboxes.craft.* true");
        // Slot 11 costs more than Bob's 300 dust. Slot 10's craft, started by the next click,
        // costs 250, as the 50 left at the end shows.
        assertTrue(server.run("click Bob 11").contains("[Bob] You don't have enough Mystery Dust."));
        server.run("click Bob 10");
        server.run("block Bob right 5 64 5");
        server.run("click Bob 22");
        // The craft started a moment ago still holds the vault, so this second craft is refused.
        assertTrue(server.run("click Bob 10").contains("[Bob] This vault is busy, please wait a moment."));
        server.run("close Bob");
        // Eight seconds are enough for the craft to finish: one common box, 300 − 250 = 50 dust,
        // the crafted statistic and timestamp set, and the vault's action cleared.
        server.run("wait 8");
        assertEquals(1, Menus.data(server, "Bob").getBoxes("common-box"));
        assertEquals(50, Menus.data(server, "Bob").getDust());
        assertEquals(1, Menus.data(server, "Bob").getStatistics().get(StatisticType.BOXES_CRAFTED));
        assertTrue(Menus.data(server, "Bob").getTimestamps().get(TimestampType.BOX_CRAFT) > 0);
        assertNull(VaultData.getList().get(0).getVaultAction());
        server.run("stop");
    }
}
