/*
 * Runs the gift commands from the console and checks the reported total across every box type. 5
 * common plus 3 summer gives 8; taking 2 common leaves 6.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** setgifts/addgifts/removegifts: the counts, their messages and the vault menu. */
class GiftCommandsTest {
    @Test
    void giftEditsChangeCounts() {
        HostServer server = Host.start();
        server.run("join Alex op");
        assertTrue(has(server.run("console: mb setgifts Alex common-box 5"), "Set Alex's gifts of that type to 5. (Total: 5)"));
        assertTrue(has(server.run("console: mb addgifts Alex summer-box 3"), "Gave 3 gift(s) to Alex. (Total: 8)"));
        assertTrue(has(server.run("console: mb removegifts Alex common-box 2"), "Took 2 gift(s) from Alex. (Total: 6)"));
        // An unknown box id is rejected by name.
        assertTrue(has(server.run("console: mb addgifts Alex nobox 2"), "Could not find the specified box!"));
        // A missing amount gets the missing-arguments reply and changes nothing.
        assertTrue(has(server.run("console: mb setgifts Alex common-box"), "Oops! Some arguments are missing!"));
        server.run("Alex: /mb vault");
        // The vault menu confirms the 6 that the last valid command reported.
        assertTrue(has(server.run("show Alex"), "Gifts: 6"));
        server.run("stop");
    }
}
