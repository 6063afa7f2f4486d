/*
 * Clicks through the songs menu with 500 dust. Buying just-in-case leaves 300 and selects it, the
 * reset slot clears the choice, and the playlist slot prints a Spotify link.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

class SongsMenuTest {
    @Test
    void songsUnlockResetAndLinkThePlaylist() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("console: mb adddust Alex 500");
        server.run("Alex: /mb vault");
        // Slot 34 of the vault leads to the songs menu, where slot 10 holds just-in-case.
        server.run("click Alex 34");
        server.run("click Alex 10");
        assertEquals("just-in-case", Menus.data(server, "Alex").getChosenSongId());
        assertEquals(300, Menus.data(server, "Alex").getDust());
        server.run("click Alex 47");
        assertNull(Menus.data(server, "Alex").getChosenSongId());
        assertTrue(server.run("click Alex 46").stream().anyMatch(line -> line.contains("open.spotify.com")));
        server.run("stop");
    }
}
