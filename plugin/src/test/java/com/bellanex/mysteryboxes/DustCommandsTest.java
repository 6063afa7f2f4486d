/*
 * Drives the Mystery Dust commands on a started host server, from the console and from a player
 * who is not an op but holds the adddust permission. Each reply's total is checked, so every step
 * builds on the balance the step before it left.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.HostServer;

/** setdust/adddust/removedust and the -all forms, with the command permission. */
class DustCommandsTest {
    /**
     * Alex's total runs 100, then 150, then 120. The -all forms then overwrite every online
     * player's balance, Bea's included.
     */
    @Test
    void dustEditsChangeCounts() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bea");
        assertTrue(has(server.run("console: mb setdust Alex 100"), "Set Alex's Mystery Dust to 100."));
        assertTrue(has(server.run("console: mb adddust Alex 50"), "Gave 50 Mystery Dust to Alex. (Total: 150)"));
        assertTrue(has(server.run("console: mb removedust Alex 30"), "(Total: 120)"));
        assertTrue(has(server.run("console: mb adddust Alex lots"), "The [amount] argument must be a number!"));
        // From here Alex and Bea move together: set to 10, then plus 5 to 15, then minus 2 to 13.
        assertTrue(has(server.run("console: mb setdustall 10"), "Set the Mystery Dust of every online player to 10."));
        assertTrue(has(server.run("console: mb adddustall 5"), "Gave 5 Mystery Dust to every online player."));
        assertTrue(has(server.run("console: mb removedustall 2"), "Took 2 Mystery Dust from every online player."));
        // A non-number amount changes no balance, so both players still hold 13.
        assertTrue(has(server.run("console: mb removedustall two"), "The [amount] argument must be a number!"));

        server.run("perm Bea mysteryboxes.command.adddust true");
        // Bea's 13 plus 5 gives 18. She runs the command herself with only the permission granted
        // above.
        assertTrue(has(server.run("Bea: /mb adddust Bea 5"), "Gave 5 Mystery Dust to Bea. (Total: 18)"));
        server.run("Alex: /mb vault");
        // The vault menu's show output reads back Alex's 13, proving Bea's add touched only her
        // own dust.
        assertTrue(has(server.run("show Alex"), "Mystery Dust: 13"));
        server.run("stop");
    }
}
