/*
 * Buys TIME_BOX levels in the upgrades menu. 1500 dust pays for two levels, and the third click is
 * refused with nothing left. At level 4 a click changes neither the level nor the 9000 dust.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.data.upgrades.Upgrade;

import host.HostServer;

class UpgradesMenuTest {
    @Test
    void upgradesBuyALevelWithDustAndRefuseWhenShortOrMaxed() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("console: mb adddust Alex 1500");
        server.run("Alex: /mb menu upgrades");
        server.run("click Alex 11");
        server.run("click Alex 11");
        server.run("click Alex 11");
        assertEquals(2, Menus.data(server, "Alex").getUpgrade(Upgrade.TIME_BOX));
        assertEquals(0, Menus.data(server, "Alex").getDust());
        // Level 4 is set directly so the click meets the cap with dust to spare, and nothing is
        // spent.
        Menus.data(server, "Alex").setUpgrade(Upgrade.TIME_BOX, 4);
        server.run("console: mb adddust Alex 9000");
        server.run("click Alex 11");
        assertEquals(4, Menus.data(server, "Alex").getUpgrade(Upgrade.TIME_BOX));
        assertEquals(9000, Menus.data(server, "Alex").getDust());
        server.run("stop");
    }
}
