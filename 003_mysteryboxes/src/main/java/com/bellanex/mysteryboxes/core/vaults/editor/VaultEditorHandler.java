/*
 * Toggles a player's vault editor mode and creates or removes vaults at a location on their
 * behalf. Creation and removal both validate first. They then change the stored vault data, save
 * and reload the config files, drop every online player's vault holograms and re-register the
 * vaults. Finally they give feedback and switch editor mode off. The editor flag set here is the
 * one VaultEditorTask polls to show its targeting hints.
 */
package com.bellanex.mysteryboxes.core.vaults.editor;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultHandler;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.core.vaults.holograms.VaultHologramManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.MessageUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class VaultEditorHandler {
    /**
     * Only flips the stored flag and plays a sound; the targeting hints come from VaultEditorTask,
     * which checks this flag on every run.
     */
    public static void enableEditor(Player player) {
        PlayerDataManager.getData(player).setVaultEditor(true);
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0F, 2.0F);
    }

    public static void disableEditor(Player player) {
        PlayerDataManager.getData(player).setVaultEditor(false);
        MessageUtils.sendActionBar(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1.0F, 2.0F, "§dMystery Vault Editor §8- §c§lDISABLED");
    }

    public static void createVault(Player player, Location location) {
        /* Validate the location */{
            // A vault exactly at this spot is rejected before the wider spacing check, and both
            // failures show the same title.
            if(VaultManager.getVault(location) != null) {
                MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0F, 0.0F, 0, 40, 0, "§cCould not create", "§cMystery Vault at this location!");
                return;
            }
            if(!validateLocation(location)) {
                MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0F, 0.0F, 0, 40, 0, "§cCould not create", "§cMystery Vault at this location!");
                return;
            }
        }
        // Order matters: the data is written and saved before the files are reloaded, so
        // registerVaults reads the new entry. Holograms are dropped so that, with none left in the
        // shared list, the hologram task builds fresh ones for the re-registered vaults on its
        // next run.
        VaultHandler.writeVault(location);
        ConfigManager.ConfigFileType.VAULT_DATA.saveFile();
        ConfigManager.registerFiles();
        VaultHologramManager.unregisterHolograms();
        VaultManager.registerVaults();

        WorldUtils.playStepSound(location, location.getBlock().getType(), 1);
        MessageUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_OPEN, 1.0F, 1.0F, 0, 40, 0, "§aSuccess!", "§7The Mystery Vault was created");
        disableEditor(player);
    }

    public static void removeVault(Player player, Location location) {
        /* Validate the location  */{
            Vault vault = VaultManager.getVault(location);
            if(vault == null) {
                MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0F, 0.0F, 0, 40, 0, "§cCould not find", "§cMystery Vault at this location!");
                return;
            }
            // Removal is refused while the vault is opening or crafting, so its state never
            // changes mid-animation.
            if(vault.isDuringOpening() || vault.isDuringCrafting()) {
                MessageUtils.sendTitle(player, Sound.ENTITY_ITEM_BREAK, 1.0F, 0.0F, 0, 40, 0, "§cCould not remove", "§cMystery Vault at this time!");
                return;
            }
        }
        // Same write, save, reload and re-register sequence as in createVault, so the erased vault
        // disappears from VaultManager and its holograms are rebuilt without it.
        VaultHandler.eraseVault(location);
        ConfigManager.ConfigFileType.VAULT_DATA.saveFile();
        ConfigManager.registerFiles();
        VaultHologramManager.unregisterHolograms();
        VaultManager.registerVaults();

        WorldUtils.playStepSound(location, location.getBlock().getType(), 1);
        MessageUtils.sendTitle(player, Sound.BLOCK_ENDER_CHEST_CLOSE, 1.0F, 1.0F, 0, 40, 0, "§aSuccess!", "§7The Mystery Vault was removed");
        disableEditor(player);
    }

    /**
     * Delegates to validateLocation with the block's own location; the editor task uses this for
     * the block a player is targeting.
     */
    public static boolean validateBlock(Block block) {
        return validateLocation(block.getLocation());
    }

    /**
     * Returns false as soon as any block from LocationUtils.getCube(location, 10) holds a vault,
     * and true otherwise. A new vault therefore needs the whole cube around the spot to be free of
     * vaults, not just the spot itself.
     */
    public static boolean validateLocation(Location location) {
        for(Block block : LocationUtils.getCube(location, 10)) {
            if(VaultManager.getVault(block.getLocation()) == null) continue;
            return false;
        }
        return true;
    }
}
