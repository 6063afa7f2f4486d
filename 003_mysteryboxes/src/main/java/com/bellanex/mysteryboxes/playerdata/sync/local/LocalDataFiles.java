/*
 * Opens and saves one YAML file per player and data type through ConfigAPI, registered under an ID
 * like DUST;<uuid> as <uuid>.yml inside data/player-data/dust.
 */
package com.bellanex.mysteryboxes.playerdata.sync.local;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

/* 
 * Format for each local data type file:
 * 	XXXX.yml:
 * 		key1: value1
 * 		key2: value2
 * 		key3: value3
 */
public class LocalDataFiles {

	
	
	//GET FILE
	public static FileConfiguration getFile(UUID playerId, DataType dataType) {
		try {
			String configId = dataType.getConfigId(playerId);
			String configDir = dataType.getConfigDir();
			// Registers the file on first access and reuses that registration afterwards; any
			// exception prints a stack trace and yields null.
			if (ConfigAPI.getConfig(configId)==null) {
				ConfigAPI.registerConfig(configId,playerId+".yml", configDir, false, Main.getPlugin());
			}
			
			ConfigAPI.Config config = ConfigAPI.getConfig(configId);
			if (config==null) {return null;}
			return config.getFileConfig();
		}catch(Exception e) {e.printStackTrace(); return null;}
	}
	
	//SAVE FILE
	public static void saveFile(UUID playerId, DataType dataType) {
		String configId = dataType.getConfigId(playerId);
		ConfigAPI.saveConfig(configId);
	}
}
