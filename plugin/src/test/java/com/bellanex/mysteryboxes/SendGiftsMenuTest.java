/*
 * Walks the send-gifts menu with two players online: Alex picks his one common-box gift, then
 * Bob's head. The test checks both players' messages, counts and statistics, and Bob's receive
 * timestamp.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import host.HostServer;

class SendGiftsMenuTest {
    @Test
    void sendGiftsChoosesTheGiftThenTheReceiverOnce() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bob");
        server.run("console: mb addgifts Alex common-box 1");
        server.run("Alex: /mb menu send-gifts");
        // Slot 10 first holds the gift. Choosing it turns the menu into a list of receivers, with
        // Bob in the same slot.
        server.run("click Alex 10");
        assertTrue(Menus.shows(server, "Alex", "10: PLAYER_HEAD x1 \"Bob\""));
        List<String> sent = server.run("click Alex 10");
        // Sending paid Alex 25 dust, and with no dust before that his total is 25.
        assertTrue(has(sent, "[Alex] You sent Common Box to Bob! (+25 Mystery Dust)"));
        assertTrue(has(sent, "[Bob] You received Common Box from Alex!"));
        PlayerData alex = Menus.data(server, "Alex");
        PlayerData bob = Menus.data(server, "Bob");
        // The gift leaves Alex's gifts and arrives in Bob's boxes, ready to open.
        assertEquals(0, alex.getGifts("common-box"));
        assertEquals(25, alex.getDust());
        assertEquals(1, alex.getStatistics().get(StatisticType.GIFTS_SENT));
        assertEquals(1, bob.getBoxes("common-box"));
        assertEquals(1, bob.getStatistics().get(StatisticType.GIFTS_RECEIVED));
        assertTrue(bob.getTimestamps().get(TimestampType.GIFT_RECEIVED) > 0);

        // The gifting ended with the send: the menu opens on the gifts again, and none is left.
        server.run("Alex: /mb menu send-gifts");
        // With no gift left, the menu shows the empty placeholder item.
        assertTrue(Menus.shows(server, "Alex", "\"No gifts\""));
        // A click on slot 10 now sends nothing: Bob still has one box.
        server.run("click Alex 10");
        assertEquals(1, bob.getBoxes("common-box"));
        server.run("stop");
    }
}
