/*
 * Keeps a single static list of loots, rebuilt from the YAML files in the plugin's config/loots
 * folder. registerLoots clears the list, optionally registers the default loot files, then walks
 * the folder. A plain file yields one loot whose id comes from its file name. A file with a
 * loot-creator section yields one loot per key under it through registerLootCreator. getLoot then
 * looks loots up by id.
 */
package com.bellanex.mysteryboxes.core.managers.loots;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

@SuppressWarnings({"deprecation", "unchecked"})
public class LootManager {

	// Shared by all callers; getLootList hands out this same list, not a copy.
	private static List<Loot> lootList = new ArrayList<>();

	public static List<Loot> getLootList() {
		return lootList;
	}

	// Linear, case-insensitive scan that returns the first match or null; when two loots share an
	// id, the earlier one is returned.
	public static Loot getLoot(String id) {
		for (Loot loot : getLootList()) {
			if (!loot.getLootId().equalsIgnoreCase(id)) continue;
			return loot;
		}
		return null;
	}

	public static void registerLoots() {
		try {
			// Cleared first so that a repeated call replaces the previous set instead of appending
			// to it.
			lootList.clear();
			File lootFolder = new File(Main.getPlugin().getDataFolder(), "config/loots");
			if (!lootFolder.exists()) lootFolder.mkdirs();

			if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_LOOTS)) {
				for (Loot.DefaultLoot defaultLoot : Loot.DefaultLoot.values()) {
					// For example HALLOWEEN_LOOT gives halloween-loot.yml under the config key
					// loot_halloween-loot.
					String fileName = defaultLoot.name().toLowerCase().replace("_", "-");
					ConfigAPI.registerConfig("loot_" + fileName, fileName + ".yml", lootFolder.getPath(), true, Main.getPlugin());
				}
			}

			File[] fileList = lootFolder.listFiles();
			// listFiles returns null when the path is not a readable directory.
			if (fileList == null) {
				Main.getPlugin().getLogger().warning("[LOOT] The loot files array is NULL");
				return;
			}

			for (File lootFile : fileList) {
				if (!lootFile.isFile() || !lootFile.getName().endsWith(".yml")) {
					continue;
				}
				// Example: "Summer Loot.yml" becomes "summer loot", then loses the space to give
				// the id summerloot; a name made only of other characters ends up empty.
				String lootId = lootFile.getName().replace(".yml", "").trim().toLowerCase()
						.replaceAll("[^a-zA-Z0-9-]", "");
				if (lootId.isEmpty()) {
					Main.getPlugin().getLogger().warning("[LOOT] Failed to register " + lootId);
					Main.getPlugin().getLogger().warning("[LOOT] The ID must only contain letters and numbers");
					continue;
				}

				ConfigAPI.registerConfig("loot_" + lootId, lootId + ".yml", lootFolder.getPath(), false,
						Main.getPlugin());
				ConfigAPI.Config config = ConfigAPI.getConfig("loot_" + lootId);
				if (config == null) {
					Main.getPlugin().getLogger().warning("[LOOT] Failed to register " + lootId);
					Main.getPlugin().getLogger().warning("[LOOT] The loot config for " + lootId + " is NULL");
					continue;
				}
				FileConfiguration configFile = config.getFileConfig();
				// In a loot-creator file the ids come from the section keys, and the id derived
				// from the file name is not used.
				if (configFile.contains("loot-creator")) {
					registerLootCreator(configFile);
				} else {
					Loot loot = new Loot(lootId, configFile);
					lootList.add(loot);
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole scan; loots added before it stay in the list.
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	}

	public static void registerLootCreator(FileConfiguration configuration) {
		ConfigurationSection lootCreatorSettings = configuration.getConfigurationSection("loot-creator");
		if (lootCreatorSettings == null) return;
		// Only top-level keys become ids, and each loot shares the same configuration; ids are not
		// checked against those already in the list.
		for (String lootId : lootCreatorSettings.getKeys(false)) {
			Loot loot = new Loot(lootId, configuration);
			lootList.add(loot);
		}
	}
}
