/*
 * Opens each menu by its command or shortcut as an op and checks that the console is refused for
 * player-only ones. It also checks reload, release and the vault-editor toggle with no database
 * connected.
 */
package com.bellanex.mysteryboxes;

import static com.bellanex.mysteryboxes.BoxCommandsTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import host.HostServer;

/** menu, the vault/manager/alerts shortcuts, reload, release and dev vaulteditor. */
class MenuCommandsTest {
    @Test
    void menusAndShortcutsOpen() {
        HostServer server = Host.start();
        server.run("join Alex op");
        server.run("join Bea");
        server.run("Alex: /mb menus your-profile");
        assertTrue(has(server.run("show Alex"), "[show] Your Profile"));
        // An unknown menu id answers with a clickable list of the menus that exist, the vault
        // manager among them.
        assertTrue(has(server.run("Alex: /mb menu nomenu"), "Vault Manager [run_command: /mb menu vault-manager]"));
        assertTrue(has(server.run("Alex: /mb menu"), "Oops! Some arguments are missing!"));
        assertTrue(has(server.run("console: mb menu vault"), "Only players can use this command."));
        server.run("perm Bea mysteryboxes.command.menu true");

        server.run("Alex: /mb manager");
        assertTrue(has(server.run("show Alex"), "[show] Admin: Vault Manager"));
        server.run("Alex: /mb alerts");
        assertTrue(has(server.run("show Alex"), "[show] Admin: Alerts Visibility"));
        server.run("Alex: /mb vault");
        assertTrue(has(server.run("show Alex"), "[show] Mystery Vault"));
        assertTrue(has(server.run("console: mb vault"), "Only players can use this command."));

        assertTrue(has(server.run("console: mb reload"), "The reload command is not supported!"));
        // With no database connected, release is refused.
        assertTrue(has(server.run("console: mb release"), "The plugin must be connected to a database!"));
        // The data is fetched once, and the checks below read this same object as the commands
        // change it.
        PlayerData data = PlayerDataManager.getData(server.player("Alex").getUniqueId());
        // The first call puts Alex's data into the editor action.
        server.run("Alex: /mb dev vaulteditor");
        assertEquals(VaultAction.EDITOR, data.getVaultAction());
        // In editor mode the action bar asks for a target block within half a wait unit.
        assertTrue(has(server.run("wait 0.5"), "[action bar] Target a block!"));
        // A second call switches the editor action off again.
        server.run("Alex: /mb dev vaulteditor");
        assertNotEquals(VaultAction.EDITOR, data.getVaultAction());
        server.run("stop");
    }
}
