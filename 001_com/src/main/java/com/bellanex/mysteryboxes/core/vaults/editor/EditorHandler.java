/*
 * Moves players in and out of vault editor mode and performs the create and remove actions that
 * mode offers. The editor flag lives on the player's data, where EditorTask polls it. createVault
 * and removeVault change only the vault data file, save it and call registerFiles; VaultTask adds
 * or drops the loaded Vault on its next run. Both actions leave editor mode when they succeed.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import utils.MessageUtils;
import utils.WorldUtils;

public class EditorHandler {

    public static void enableEditor(final Player player) {
        // EditorTask shows its action-bar hints only while this is VAULT_EDITOR.
        PlayerDataManager.getData(player).setVaultAction(VaultAction.VAULT_EDITOR);
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f);
    }

    public static void disableEditor(final Player player) {
        PlayerDataManager.getData(player).setVaultAction(null);
        // The empty message clears the editor hint from the action bar.
        MessageUtils.sendBar(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f, "");
    }

    public static void createVault(final Player player, final Location loc) {
        if (VaultData.getVault(loc) != null) {
            MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0f, 0.0f, 0, 40, 0,
                "§c⚠ Vault Already Exists",
                "§7Another Vault exists at this location.");
            return;
        }
        // Only the file entry is written here; the Vault object appears in VaultData when
        // VaultTask.createVaults next reads the file.
        Vault.writeVault(loc);
        ConfigFile.VAULT_DATA.saveFile();
        ConfigFile.registerFiles();
        WorldUtils.playStepSound(loc, loc.getBlock().getType(), 1);
        MessageUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_OPEN, 1.0f, 1.0f, 0, 40, 0,
            "§a✔Vault Created",
            "§7The Mystery Vault was created.");
        disableEditor(player);
    }

    public static void removeVault(final Player player, final Location loc) {
        final Vault vault = VaultData.getVault(loc);

        if (vault == null) {
            MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0f, 0.0f, 0, 40, 0,
                "§c⚠ Vault Does Not Exist",
                "§7Could not find any Vault at this location.");
            return;
        }

        // A vault with an action set is in use, so removal is refused until it is idle.
        if (vault.getVaultAction() != null) {
            MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0f, 0.0f, 0, 40, 0,
                "§c⚠ Vault Is Busy",
                "§cWait before removing this Vault.");
            return;
        }

        // Erasing the key makes VaultTask.removeVaults drop this vault and unregister its
        // holograms on its next run.
        Vault.eraseVault(loc);
        ConfigFile.VAULT_DATA.saveFile();
        ConfigFile.registerFiles();
        WorldUtils.playStepSound(loc, loc.getBlock().getType(), 1);
        MessageUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_CLOSE, 1.0f, 1.0f, 0, 40, 0,
            "§a✔Vault Removed",
            "§7The Mystery Vault was removed.");
        disableEditor(player);
    }

}
