/*
 * Enumerates the plugin's YAML files and registers each one with ConfigAPI under an id derived
 * from the constant name. VAULT_DATA and PLUGIN_DATA live under data/general-data, and every other
 * file lives under config, both inside the plugin's data folder. registerFiles must run before the
 * getters return anything; until then getFileConfig and getConfig return null.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.xer.libs.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;

public enum ConfigFile {

    CONFIG,
    LANGUAGE,
    VAULTS,
    SONG_PACK,
    EFFECTS,
    PLUGIN_DATA,
    VAULT_DATA,
    ;

    /**
     * These paths are resolved once at class load, so the plugin instance from Main must be
     * available before any constant is first used.
     */
    private static final String DATA_FOLDER_PATH = Main.getPlugin().getDataFolder().getPath();
    private static final String DATA_FOLDER_GENERAL_PATH = DATA_FOLDER_PATH + "/data/general-data";
    private static final String CONFIG_FOLDER_PATH = DATA_FOLDER_PATH + "/config";

    /**
     * For example, SONG_PACK becomes "song-pack". That string is the registered config id, and
     * with ".yml" appended it is also the file name.
     */
    public String getId() {
        return this.name().toLowerCase().replace("_", "-");
    }

    public static void registerFiles() {
        for(ConfigFile configFile : values()) {
            String id = configFile.getId();
            // On a repeat call the loaded copy is saved before it is unregistered, so in-memory
            // changes are written to disk before the file is registered and read again.
            if(ConfigAPI.getConfig(id) != null) {
                ConfigAPI.saveConfig(id);
                ConfigAPI.unregisterConfig(id);
            }
            ConfigAPI.registerConfig(id, id + ".yml", configFile.getPath(), true, Main.getPlugin());
        }
    }

    public FileConfiguration getFileConfig() {
        ConfigAPI.Config config = ConfigAPI.getConfig(getId());
        if(config == null)
            return null;
        return config.getFileConfig();
    }

    public void saveConfig() {
        ConfigAPI.saveConfig(getId());
    }

    public ConfigAPI.Config getConfig() {
        return ConfigAPI.getConfig(getId());
    }

    public String getPath() {
        if(this == VAULT_DATA || this == PLUGIN_DATA)
            return DATA_FOLDER_GENERAL_PATH;
        return CONFIG_FOLDER_PATH;
    }
}
