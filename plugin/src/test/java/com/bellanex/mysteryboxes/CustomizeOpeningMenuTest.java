/*
 * Checks the opening count of the customize-opening menu with time box level 2. Opened directly,
 * the menu shows only an invalid-vault sign. With a box chosen through the vault menu, three
 * raises leave the count at 3 and one lowering gives 2. Confirming then closes the inventory and
 * puts the vault into OPENING.
 */
package com.bellanex.mysteryboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;

import host.HostServer;

class CustomizeOpeningMenuTest {
    @Test
    void customizeOpeningCountStaysWithinTheTimeBoxSlotsAndConfirmOpens() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("console: mb addboxes Alex common-box 5");
        Menus.data(server, "Alex").setUpgrade(Upgrade.TIME_BOX, 2);
        Menus.openVault(server);
        server.run("Alex: /mb menu customize-opening");
        // No box has been chosen through the vault menu yet, so slot 22 holds the invalid-vault
        // sign.
        assertTrue(Menus.shows(server, "Alex", "22: OAK_SIGN x1 \"⚠ Invalid Mystery Vault\""), "no box chosen yet");
        server.run("Alex: /mb menu vault");
        server.run("click Alex 20");
        server.run("click Alex 10");
        // Three raises end at 3, and slot 20 then lowers the count by one.
        for (int i = 0; i < 3; i++) server.run("click Alex 24");
        assertEquals(3, Menus.data(server, "Alex").getPlayerOpening().getBoxesToOpen());
        server.run("click Alex 20");
        assertEquals(2, Menus.data(server, "Alex").getPlayerOpening().getBoxesToOpen());
        server.run("click Alex 30");
        assertTrue(Menus.shows(server, "Alex", "no inventory open"));
        assertEquals(VaultAction.OPENING, VaultData.getList().get(0).getVaultAction());
        server.run("stop");
    }
}
