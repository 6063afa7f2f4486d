package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.VaultsValue;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class VaultHandler {

    /**
     * Opens a Vault for a player.
     * @param player The player opening the Vault.
     * @param targetLoc The location of the Vault.
     */
    public static void openVault(Player player, Location targetLoc) {

        try {

            String openPermission = ConfigParser.getString(VaultsValue.VAULT_OPEN_PERMISSION);

            if (VaultManager.getVault(targetLoc) == null) return;
            if (!player.hasPermission(openPermission)) return;

            // valueOf throws when the configured name matches no MenuType, after upper-casing. The
            // catch below handles that.
            MenuType menuType = MenuType.valueOf(ConfigParser.getString(VaultsValue.VAULT_MENU_TO_OPEN).toUpperCase());
            // The chosen vault is set before the menu opens, so the menu can read it.
            PlayerDataManager.getData(player).setChosenVault(VaultManager.getVault(targetLoc));
            menuType.open(player);

        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "[VAULT] Failed to open a Mystery Vault!");
            Main.getPlugin().getLogger().log(Level.WARNING, "[VAULT] The entered Menu ID is invalid!");

        }

    }

    /**
     * Creates a new Vault entry in the vault data file.
     * @param targetLoc The Vault's location.
     */
    public static void writeVault(Location targetLoc) {

        FileConfiguration configFile = ConfigManager.ConfigFileType.VAULT_DATA.getFile();
        if (configFile == null) return;

        // The key is the block position string, such as "world;10;64;-3". The id is new on every
        // write.
        configFile.set(locationToString(targetLoc) + ".id", UUID.randomUUID().toString());
    }

    /**
     * Removes a Vault entry from the vault data file.
     * @param targetLoc The Vault's location.
     */
    public static void eraseVault(Location targetLoc) {

        FileConfiguration configFile = ConfigManager.ConfigFileType.VAULT_DATA.getFile();
        if (configFile == null) return;

        // Setting the key to null removes the whole section, id included.
        configFile.set(locationToString(targetLoc), null);
    }

    /**
     * Converts from a string to a new Location instance.
     * @param str The string to convert to a location. Expected format is "worldName;x;y;z"
     * @return The location result from the string.
     * */
    public static Location readLocation(String str) {
        // Needs four parts with whole-number coordinates, as written by locationToString. Fewer
        // parts or decimals make this throw.
        String[] parts = str.split(";");

        // Entries for worlds that are not loaded yield null, and callers skip them.
        if (Bukkit.getWorld(parts[0]) == null) return null;

        return new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }

    /**
     * Converts from a location to a new String instance.
     * @param location The location to convert to a string.
     * @return The string result from the location.
     * */
    public static String locationToString(Location location) {
        // Uses block coordinates, so positions inside one block map to the same key. For example,
        // x = 10.7 gives 10 and x = -0.5 gives -1.
        return location.getWorld().getName() + ";" + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ();
    }

}
