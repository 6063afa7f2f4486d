/*
 * Runs the editor mode, in which a player creates or removes vaults by clicking blocks. The mode
 * is a flag on the player's data: enableEditor sets it, disableEditor clears it, and interact
 * reads it. interact sends a left click on a block to removeVault and a right click to
 * createVault. Both edits change the vault data config and save it, call registerFiles, confirm
 * with a sound and title, and leave editor mode. Neither touches VaultData's list; VaultTask picks
 * up the changed keys on its next run.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.messaging.BarUtils;
import com.bellanex.xer.messaging.TitleUtils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class EditorHandler {
    public static void enableEditor(Player player) {
        PlayerDataManager.getData(player).setVaultAction(VaultAction.EDITOR);
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f);
    }

    public static void disableEditor(Player player) {
        PlayerDataManager.getData(player).setVaultAction(null);
        // An empty action bar clears the editor prompt.
        BarUtils.sendBar(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f, "");
    }

    /**
     * Returns true only when an editor action ran and the event was cancelled; outside editor
     * mode, or for clicks that are not on a block, it returns false.
     */
    public static boolean interact(Player player, Location location, PlayerInteractEvent event) {
        PlayerData playerData = PlayerDataManager.getData(player);
        if (playerData.getVaultAction() == VaultAction.EDITOR && event.getAction() == Action.LEFT_CLICK_BLOCK) {
            removeVault(player, location);
            event.setCancelled(true);
            return true;
        } else if (playerData.getVaultAction() == VaultAction.EDITOR && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            createVault(player, location);
            event.setCancelled(true);
            return true;
        } else {
            return false;
        }
    }

    public static void createVault(Player player, Location location) {
        // A second vault on the same block is rejected, checked against the loaded list.
        if (VaultData.getVault(location) != null) {
            TitleUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1, 0, 0, 40, 0, "§c⚠ Vault Already Exists", "§7Another Vault exists at this location.");
            return;
        }
        Vault.writeVault(location);
        ConfigFile.VAULT_DATA.saveConfig();
        ConfigFile.registerFiles();
        WorldUtils.playStepSound(location, location.getBlock().getType(), 1);
        TitleUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_OPEN, 1, 1, 0, 40, 0, "§a✔Vault Created", "§7The Mystery Vault was created.");
        EditorHandler.disableEditor(player);
    }

    public static void removeVault(Player player, Location location) {
        Vault vault = VaultData.getVault(location);
        if (vault == null) {
            TitleUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1, 0, 0, 40, 0, "§c⚠ Vault Does Not Exist", "§7Could not find any Vault at this location.");
            return;
        }
        // A vault with any non-null action counts as busy and is kept.
        if (vault.getVaultAction() != null) {
            TitleUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1, 0, 0, 40, 0, "§c⚠ Vault Is Busy", "§cWait before removing this Vault.");
            return;
        }
        // Erasing the key makes VaultTask drop the loaded vault and its holograms on its next run.
        Vault.eraseVault(location);
        ConfigFile.VAULT_DATA.saveConfig();
        ConfigFile.registerFiles();
        WorldUtils.playStepSound(location, location.getBlock().getType(), 1);
        TitleUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_CLOSE, 1, 1, 0, 40, 0, "§a✔Vault Removed", "§7The Mystery Vault was removed.");
        EditorHandler.disableEditor(player);
    }
}
