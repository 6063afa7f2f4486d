package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

class SendGiftsMenuTest {
    @Test
    void sendGiftsChoosesTheGiftThenTheReceiver() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bob");
        server.run("console: mb addgifts Alex common-box 2");
        server.run("Alex: /mb menu send-gifts");
        server.run("click Alex 10");
        assertTrue(Menus.shows(server, "Alex", "10: PLAYER_HEAD x1 \"Bob\""));
        server.run("click Alex 10");
        assertEquals(1, Menus.data(server, "Alex").getGifts("common-box"));
        assertEquals(1, Menus.data(server, "Bob").getBoxes("common-box"));
        server.run("stop");
    }
}
