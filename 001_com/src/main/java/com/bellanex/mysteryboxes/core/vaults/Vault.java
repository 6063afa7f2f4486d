/*
 * Represents one Mystery Vault placed at a block location, and holds the static entry points that
 * tie vaults to the vault data file. writeVault and eraseVault only change the in-memory file
 * configuration under a key built by locationToString, and the callers save the file. readLocation
 * turns those keys back into locations, which VaultTask uses to build Vault objects into
 * VaultData. interact receives a clicked location, looks the vault up in VaultData, checks the
 * game mode and permission, records the vault on the player's opening data and then opens the
 * configured menu.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.vaults.holograms.Hologram;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import data.SoundData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import misc.EffectsParser;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Vault {
    /**
     * Parsed from the id string stored under the vault's location key; UUID.fromString throws if
     * that string is not a valid UUID.
     */
    private UUID vaultId;
    private Location vaultLoc;
    private List<Hologram> holograms;

    /**
     * Null while the vault is idle; EditorHandler.removeVault refuses to erase a vault while this
     * is set.
     */
    private VaultAction vaultAction;

    public Vault(String vaultId, final Location vaultLoc) {
        this.vaultId = UUID.fromString(vaultId);
        this.vaultLoc = vaultLoc;
        this.holograms = new ArrayList<>();
    }

    public UUID getVaultId() {
        return this.vaultId;
    }

    public Location getVaultLoc() {
        // Returns a copy, so callers can shift the returned location without moving the stored
        // vault position that VaultData lookups compare against.
        return this.vaultLoc.clone();
    }

    public List<Hologram> getHolograms() {
        // This is the live list, not a copy: VaultTask adds each new per-player hologram to it and
        // iterates it to step animations.
        return this.holograms;
    }

    public VaultAction getVaultAction() {
        return this.vaultAction;
    }

    public void setVaultAction(final VaultAction vaultAction) {
        this.vaultAction = vaultAction;
    }

    /**
     * Returns false when no vault is at loc or when anything throws. Returns true once a vault was
     * found, even when the game mode or permission check stops the menu from opening.
     */
    public static boolean interact(final Player player, final Location loc) {
        try {
            if (VaultData.getVault(loc) == null) return false;

            final List<GameMode> allowedModes = new ArrayList<>();
            // Config names are matched to GameMode constants ignoring case, so "survival" and
            // "SURVIVAL" both allow survival; names that match no mode are dropped.
            for (final String stringMode : ConfigParser.getStringList(VaultsValue.VAULT_ALLOWED_MODES)) {
                for (final GameMode mode : GameMode.values()) {
                    if (mode.name().equalsIgnoreCase(stringMode)) {
                        allowedModes.add(mode);
                    }
                }
            }
            // No configured modes means every game mode is allowed
            if (allowedModes.isEmpty()) allowedModes.addAll(Arrays.asList(GameMode.values()));
            if (!allowedModes.contains(player.getGameMode())) return true;

            String permission = ConfigParser.getString(VaultsValue.VAULT_OPEN_PERMISSION);
            if (permission == null) permission = "mysteryboxes.mystery-vault.open";
            if (!player.hasPermission(permission)) return true;

            final String stringVal = ConfigParser.getString(VaultsValue.VAULT_MENU_TO_OPEN);
            // An unknown menu name makes Menu.valueOf throw, which lands in the catch below and
            // yields false.
            final Menu menu = stringVal != null ? Menu.valueOf(stringVal.toUpperCase()) : Menu.VAULT;

            final PlayerData playerData = PlayerDataManager.getData(player);
            final Vault vault = VaultData.getVault(loc);
            // The chosen vault is stored before the menu opens, so it is already set while the
            // menu is being opened.
            playerData.getOpeningData().setChosenVault(vault);
            menu.open(player);

            for (final String playerSound : ConfigParser.getStringList(VaultsValue.VAULT_OPEN_SOUNDS)) {
                final SoundData sound = EffectsParser.parseSound(playerSound);
                player.playSound(player.getLocation(), sound.getSound(), sound.getVolume(), sound.getPitch());
            }
            return true;
        } catch (final Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[VAULT] Failed to open a Mystery Vault.", exception);
            return false;
        }
    }

    public static void writeVault(final Location loc) {
        final FileConfiguration file = ConfigFile.VAULT_DATA.getFile();
        if (file == null) return;
        // Writing only the id child creates the location section as well; the file is not saved
        // here.
        file.set(locationToString(loc) + ".id", UUID.randomUUID().toString());
    }

    public static void eraseVault(final Location loc) {
        final FileConfiguration file = ConfigFile.VAULT_DATA.getFile();
        if (file == null) return;
        // Setting the location key to null removes the whole section, id included; the file is not
        // saved here.
        file.set(locationToString(loc), null);
    }

    // Parses "world;x;y;z", returns null if the world is not loaded
    public static Location readLocation(final String locationString) {
        // A string with fewer than four parts, or with coordinates that are not integers, throws
        // instead of returning null.
        final String[] splitString = locationString.split(";");
        if (Bukkit.getWorld(splitString[0]) == null) return null;
        return new Location(
            Bukkit.getWorld(splitString[0]),
            Integer.parseInt(splitString[1]),
            Integer.parseInt(splitString[2]),
            Integer.parseInt(splitString[3])
        );
    }

    /**
     * Uses block coordinates, so fractions are floored: a location at 10.7, 64, -3.2 in world
     * "world" gives "world;10;64;-4", which readLocation maps back to that block's corner.
     */
    public static String locationToString(final Location vaultLoc) {
        return vaultLoc.getWorld().getName() + ";" + vaultLoc.getBlockX() + ";" + vaultLoc.getBlockY() + ";" + vaultLoc.getBlockZ();
    }

}
