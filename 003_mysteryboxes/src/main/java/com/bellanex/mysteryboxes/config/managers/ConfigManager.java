/*
 * Maps each ConfigFileType constant to one YAML file registered with ConfigAPI. The id is the
 * lowercased name with hyphens for underscores, so PLAYER_DATA is stored as player-data.yml. The
 * three data constants live under data/general-data and the rest under config. getFile returns
 * null until registerFiles has registered that id.
 */
package com.bellanex.mysteryboxes.config.managers;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

	/**
	 * Resolved once when the class loads, so Main.getPlugin() must already return the plugin the
	 * first time this class is touched.
	 */
	private static final String DATA_FOLDER_PATH = Main.getPlugin().getDataFolder().getPath();
	private static final String DATA_FOLDER_GENERAL_PATH = DATA_FOLDER_PATH + "/data/general-data";
	private static final String CONFIG_FOLDER_PATH = DATA_FOLDER_PATH + "/config";

	public enum ConfigFileType {

		CONFIG,
		LANGUAGE,
		VAULTS,
		SONGS,
		PLAYER_DATA,
		PLUGIN_DATA,
		VAULT_DATA,

		;

		public String getId() {

			return name().toLowerCase().replace("_", "-");

		}

		public FileConfiguration getFile() {

			ConfigAPI.Config config = ConfigAPI.getConfig(getId());
			if (config == null) return null;

			return config.getFileConfig();

		}

		public void saveFile() { ConfigAPI.saveConfig(getId()); }

		public String getPath() {

			switch (this) {
				case VAULT_DATA:
				case PLAYER_DATA:
				case PLUGIN_DATA:
					return DATA_FOLDER_GENERAL_PATH;
				default:
					return CONFIG_FOLDER_PATH;
			}

		}

	}
	
	// Register files to config api \\
	public static void registerFiles() {
		
		for (ConfigFileType cft : ConfigFileType.values()) {

			String fileId = cft.getId();

			// An id that is already registered is saved and unregistered before it is registered
			// again, which lets registerFiles run again as a reload.
			if (ConfigAPI.getConfig(fileId) != null) {
				ConfigAPI.saveConfig(fileId);
				ConfigAPI.unregisterConfig(fileId);
			}

			ConfigAPI.registerConfig(fileId, fileId + ".yml", cft.getPath(), true, Main.getPlugin());
			ConfigAPI.saveConfig(fileId);

		}
		
	}

}
