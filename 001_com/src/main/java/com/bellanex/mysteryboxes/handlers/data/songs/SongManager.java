/*
 * Keeps the static registry of loaded songs and rebuilds it from the YAML files in the plugin's
 * config/songs folder. registerData must run before lookups find anything; it clears the list,
 * creates the folders, optionally writes the default song files, then builds one SongData per
 * file. getData searches the list by ID ignoring case, and registration skips IDs already present,
 * so the list holds at most one entry per case-insensitive ID.
 */
package com.bellanex.mysteryboxes.handlers.data.songs;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libraries.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;

public class SongManager {

	/**
	 * Shared by every caller; getList hands out this live list itself.
	 */
	private static final List<SongData> DATA_LIST = new ArrayList<>();

	public static List<SongData> getList() {
		return DATA_LIST;
	}

	public static SongData getData(String songId) {
		return getList().stream().filter(data -> data.getSongId().equalsIgnoreCase(songId)).findFirst().orElse(null);
	}

	public static void registerData() {
		try {
			// Clearing first lets a reload replace every song rather than append duplicates.
			DATA_LIST.clear();

			File dataFolder = Main.getPlugin().getDataFolder();

			File file = new File(dataFolder, "config/songs");
			if (!file.exists()) {
				file.mkdirs();
			}

			File songPackFolder = new File(dataFolder, "songpack/songs");
			if (!songPackFolder.exists()) {
				songPackFolder.mkdirs();
			}

			// Generate default song files
			if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_SONGS)) {
				for (DefaultSong song : DefaultSong.values()) {
					String songName = song.name().toLowerCase().replace("_", "-");
					// Each DefaultSong becomes a file name: ONE_AND_ONLY gives one-and-only.yml
					// under the config ID song_one-and-only.
					ConfigAPI.registerConfig("song_" + songName, "song-", songName + ".yml", file.getPath(), true, Main.getPlugin());
				}
			}

			// Register songs
			File[] files = file.listFiles();
			// listFiles returns null when the path is not a readable folder.
			if (files == null) {
				Main.getPlugin().getLogger().warning("The song files array is null.");
				return;
			}

			for (File songFile : files) {
				// The ID drops .yml and every space, so a file named Bad Romance.yml gets the ID
				// BadRomance.
				String songId = songFile.getName().replace(".yml", "").replace(" ", "").trim();
				String configId = "song_" + songId;

				if (songId.isEmpty()) {
					Main.getPlugin().getLogger().warning("Failed to register song " + songId + " (The ID is empty).");
					continue;
				} else if (getData(songId) != null) {
					Main.getPlugin().getLogger().warning("Failed to register song " + songId + " (Already registered).");
					continue;
				}

				ConfigAPI.registerConfig(configId, songFile.getName(), file.getPath(), false, Main.getPlugin());
				ConfigAPI.Config config = ConfigAPI.getConfig(configId);
				FileConfiguration configuration = config != null ? config.getFileConfig() : null;
				if (config == null) {
					Main.getPlugin().getLogger().warning("Failed to register song " + songId + " (The config is null).");
					continue;
				}

				// SongData is added even when its status is disabled or an error, so callers must
				// check getStatus.
				SongData data = new SongData(songId, configuration);
				DATA_LIST.add(data);
			}

		} catch (Exception exception) {
			// An exception ends the loop early; songs added before it stay registered.
			Main.getPlugin().getLogger().warning("Failed to register songs.");
			exception.printStackTrace();
		}
	}

}
