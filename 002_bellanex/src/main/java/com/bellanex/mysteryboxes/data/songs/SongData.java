package com.bellanex.mysteryboxes.data.songs;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A song loaded from one YAML file, with a status that records whether its sections loaded.
 */
public class SongData {

    private FileConfiguration configFile;
    private String id;
    private SongStatus status;
    private GeneralSettings generalSettings;
    private UnlockSettings unlockSettings;
    private IconBuilder iconBuilder;


    /**
     * A constructor for SongData.
     * @param id The id.
     * @param configFile The config file.
     */
    public SongData(String id, FileConfiguration configFile) {
        // Only general settings are read for a disabled song, so the unlock and icon getters then
        // return null.
        this.id = id;
        this.configFile = configFile;
        this.status = SongStatus.ENABLED;

        this.generalSettings = new GeneralSettings();

        if (status != SongStatus.ERROR_SONG_SETTINGS && !getGeneralSettings().enabled) {
            status = SongStatus.DISABLED;
            return;
        }

        if (status == SongStatus.ERROR_SONG_SETTINGS) {
            return;
        }

        this.generalSettings = new GeneralSettings();
        this.unlockSettings = new UnlockSettings();
        // Each section catches its own exception, so later sections still run, and a later failure
        // replaces an earlier status.
        this.iconBuilder = new IconBuilder();

    }


    public String getId() {
        return id;
    }


    public FileConfiguration getConfigFile() {
        return configFile;
    }


    public SongStatus getStatus() {
        return status;
    }


    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    /**
     * A class for GeneralSettings.
     */
    public class GeneralSettings {

        public boolean enabled;
        public boolean unique;
        public String name;
        public List<String> description;


        GeneralSettings() {

            try {

                String path = "general-settings.";

                // Bukkit reads a missing key as false, so an absent "enabled" disables the song.
                enabled = configFile.getBoolean(path + "enabled");
                unique = configFile.getBoolean(path + "unique");
                description = ConfigParser.getStringList(configFile, path + "description");
                name = ConfigParser.getString(configFile, path + "name");

                // An empty name is replaced by red warning text, so the missing value stays
                // visible.
                if (name.isEmpty()) {
                    name = "§c⚠ name=null";
                }

            } catch (Exception ex) {

                // An exception here leaves any fields not yet read at their defaults.
                status = SongStatus.ERROR_SONG_SETTINGS;
            }

        }
    }


    public UnlockSettings getUnlockSettings() {
        return unlockSettings;
    }

    /**
     * A class for UnlockSettings.
     */
    public class UnlockSettings {

        public int dustCost;
        public boolean unlockedByDefault;


        UnlockSettings() {

            try {

                String path = "unlock-settings.";

                // A missing dust-cost reads as 0.
                dustCost = configFile.getInt(path + "dust-cost");
                unlockedByDefault = configFile.getBoolean(path + "unlocked-by-default");

            } catch (Exception ex) {

                status = SongStatus.ERROR_UNLOCK_SETTINGS;
            }

        }
    }


    public IconBuilder getIconBuilder() {
        return iconBuilder;
    }

    /**
     * A class for IconBuilder.
     */
    public class IconBuilder {

        public ItemStack icon;


        IconBuilder() {

            try {

                String path = "icon-builder.";

                icon = new StackBuilder(configFile, path).getStack();

            } catch (Exception ex) {

                status = SongStatus.ERROR_ICON_BUILDER;
            }

        }
    }


    /**
     * Returns if the player has the song unlocked.
     * @param player The player.
     * @return If the player has the song unlocked.
     */
    public boolean isUnlocked(Player player) {
        boolean unlocked = PlayerDataManager.getData(player).isSongUnlocked(this);

        // The unlocked-by-default setting overrides the player's stored state.
        if (getUnlockSettings().unlockedByDefault) {
            unlocked = true;
        }

        return unlocked;
    }


    /**
     * Returns if the player has the permission to unlock the song.
     * @param player The player.
     * @return If the player has the permission to unlock the song.
     */
    public boolean hasPermission(Player player) {

        String permissionType = PluginPermission.UNLOCK_SONGS.get();
        // The "*" in the permission node is replaced by the lowercase id. Either the wildcard node
        // or the specific node grants it.
        String permission = permissionType.replace("*", getId().toLowerCase());

        return player.hasPermission(permissionType) || player.hasPermission(permission);
    }


    /**
     * Returns if the player has enough dust.
     * @param player The player.
     * @return If the player has enough dust.
     */
    public boolean hasDust(Player player) {
        // An equal amount is enough, e.g. 50 dust against a cost of 50 passes.
        return PlayerDataManager.getData(player).getDust() >= getUnlockSettings().dustCost;
    }

}
