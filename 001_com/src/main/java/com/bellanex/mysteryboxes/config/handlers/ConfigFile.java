/*
 * Maps each config file the plugin uses to a ConfigAPI id built from its constant name, and to a
 * folder under the plugin's data folder. registerFiles must run before getFile can return anything
 * but null. On a repeated call, an already-registered id is saved and unregistered before it is
 * registered again.
 */
package com.bellanex.mysteryboxes.config.handlers;

import com.bellanex.mysteryboxes.Main;

import com.bellanex.xer.libs.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;

public enum ConfigFile {
    
    CONFIG,
    LANGUAGE,
    VAULTS,
    SONG_PACK,
    PLAYER_DATA,
    PLUGIN_DATA,
    VAULT_DATA,
    ;
    
    private static final String DATA_FOLDER_PATH = Main.getPlugin().getDataFolder().getPath();
    private static final String DATA_FOLDER_GENERAL_PATH = DATA_FOLDER_PATH + "/data/general-data";
    private static final String CONFIG_FOLDER_PATH = DATA_FOLDER_PATH + "/config";
    
	public String getId() {
		// Example: SONG_PACK gives "song-pack", which registerFiles also uses as the file name
		// "song-pack.yml".
		return this.name().toLowerCase().replace("_", "-");
	}
	
	public FileConfiguration getFile() {
		ConfigAPI.Config config = ConfigAPI.getConfig(this.getId());
		if(config == null) return null;
		return config.getFileConfig();
	}
	
	public void saveFile() {
		ConfigAPI.saveConfig(this.getId());
	}
	
    public static void registerFiles() {
    	for(ConfigFile configFile : ConfigFile.values()) {
    		String id = configFile.getId();
    		if(ConfigAPI.getConfig(id) != null) {
    			ConfigAPI.saveConfig(id);
    			ConfigAPI.unregisterConfig(id);
    		}
    		ConfigAPI.registerConfig(
				id, 
				id + ".yml", 
				configFile.getFilePath(), 
				true, 
				Main.getPlugin()
			);
    	}
    }
	
	public String getFilePath() {
		// Only the three data entries go under data/general-data; every other entry resolves to
		// the config folder.
		if(
			this == ConfigFile.VAULT_DATA
			|| this == ConfigFile.PLAYER_DATA
			|| this == ConfigFile.PLUGIN_DATA
		) {
			return DATA_FOLDER_GENERAL_PATH;
		}
		return CONFIG_FOLDER_PATH;
	}

}
