/*
 * Keeps the in-memory list of vaults loaded from the vault data file and looks vaults up by id or
 * by block. registerVaults rebuilds that list, writes missing ids into the file and restarts the
 * editor task. It also restarts the hologram task when a supported hologram plugin is loaded. It
 * must run after the data file is available and before lookups are expected to find anything.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Depend;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.core.vaults.editor.VaultEditorTask;
import com.bellanex.mysteryboxes.core.vaults.holograms.VaultHologramTask;
import com.bellanex.mysteryboxes.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class VaultManager {

    private static List<Vault> vaultList = new ArrayList<>();

    public static VaultEditorTask vaultEditorTask;
    public static VaultHologramTask vaultHologramTask;

    public static List<Vault> getVaultList() {
        return vaultList;
    }

    public static Vault getVault(String vaultId) {

        for (Vault vault : vaultList) {
            // Compares against the lowercase string form that UUID.toString produces.
            if (!vault.getVaultId().toString().equals(vaultId)) continue;
            return vault;
        }

        return null;
    }

    public static Vault getVault(Location location) {

        for (Vault vault : vaultList) {

            // Matches on world and block X, Y and Z, so any point within the vault's block finds it.
            boolean worldLoc = Objects.equals(vault.getVaultLoc().getWorld(), location.getWorld());
            boolean xLoc = vault.getVaultLoc().getBlockX() == location.getBlockX();
            boolean yLoc = vault.getVaultLoc().getBlockY() == location.getBlockY();
            boolean zLoc = vault.getVaultLoc().getBlockZ() == location.getBlockZ();

            if (worldLoc && xLoc && yLoc && zLoc) {
                return vault;
            }

        }

        return null;
    }

    public static void registerVaults() {
        vaultList.clear();

        FileConfiguration configFile = ConfigManager.ConfigFileType.VAULT_DATA.getFile();
        // With no file or no entries it returns before the tasks below are restarted, leaving the
        // list empty.
        if (configFile == null || configFile.getKeys(false).isEmpty()) return;

        configFile.getKeys(false).forEach(string -> {
            Location vaultLoc = VaultHandler.readLocation(string);

            // Entries naming an unloaded world or an already registered block are skipped; of two
            // close vaults, the key read first is kept.
            if (vaultLoc == null || getVault(vaultLoc) != null) return;
            // Skip vaults placed within 10 blocks of an already registered vault
            if (!LocationUtils.getCube(vaultLoc, 10).stream().noneMatch(block -> getVault(block.getLocation()) != null)) return;

            // An entry without an id gets a fresh random UUID, which is written back and saved at
            // once so the id stays the same across reloads; the file is saved once per registered
            // vault.
            String vaultString = configFile.getString(string + ".id", UUID.randomUUID().toString());
            configFile.set(string + ".id", vaultString);
            ConfigManager.ConfigFileType.VAULT_DATA.saveFile();
            vaultList.add(new Vault(vaultString, vaultLoc));

        });

        if (Depend.HOLOGRAPHIC_DISPLAYS.isLoaded() || Depend.DECENT_HOLOGRAMS.isLoaded()) {
            // A running task is cancelled before its replacement is created, so repeated reloads
            // do not leave two running.
            if (vaultHologramTask != null && !vaultHologramTask.isCancelled()) vaultHologramTask.cancel();
            vaultHologramTask = new VaultHologramTask();
        }

        if (vaultEditorTask != null && !vaultEditorTask.isCancelled()) vaultEditorTask.cancel();
        vaultEditorTask = new VaultEditorTask();

    }

    public static VaultEditorTask getVaultEditorTask() {
        return vaultEditorTask;
    }

    public static VaultHologramTask getVaultHologramTask() {
        return vaultHologramTask;
    }

}
