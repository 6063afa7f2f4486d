/*
 * Keeps a static list of songs built from the YAML files in the plugin's config/songs folder.
 * registerSongs clears the list, creates the song folders, and can first write one bundled file
 * for each DefaultSong constant. It then turns each file in config/songs into a Song. getSong
 * scans that list, so lookups only find songs after registerSongs has run.
 */
package com.bellanex.mysteryboxes.core.managers.songs;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class SongManager {

	private static List<Song> songList = new ArrayList<>();

	public static List<Song> getSongList() {
		return songList;
	}

	/**
	 * Linear scan by exact, case-sensitive ID; the first match wins and null means no such song.
	 */
	public static Song getSong(String songId) {
		for (Song value : songList) {
			if (value.getSongId().equals(songId))
				return value;
		}
		return null;
	}

	public static void registerSongs() {
		try {
			songList.clear();

			//Initialize song files
			File songFolder = Main.getPlugin().getDataFolder();
			// mkdirs creates any missing parent folders as well, so a fresh data folder also
			// works.
			File songFile = new File(songFolder, "config/songs");
			if (!songFile.exists())
				songFile.mkdirs();

			//Initialize song pack files
			File songPackFile = new File(songFolder, "songpack/songs");
			if (!songPackFile.exists())
				songPackFile.mkdirs();

			if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_SONGS)) {
				for (Song.DefaultSong song : Song.DefaultSong.values()) {
					// Enum names become file IDs, for example RAIN_ON_ME becomes rain-on-me.
					String songId = song.name().toLowerCase().replace("_", "-");
					ConfigAPI.registerConfig("song_" + songId, "song-", songId + ".yml", songFile.getPath(), true, Main.getPlugin());
				}
			}

			// listFiles returns null when the path is not a readable directory.
			File[] files = songFile.listFiles();
			if (files == null) {
				Main.getPlugin().getLogger().warning("[SONG] The song files array is NULL");
				return;
			}
			for (File file : files) {
				// IDs are cleaned from the file name, for example "Rain On Me.yml" becomes "rain
				// on me" and then "rainonme". A name with no letters, digits or hyphens left
				// becomes empty.
				String songId = file.getName().replace(".yml", "").trim().toLowerCase().replaceAll("[^a-zA-Z0-9-]", "");
				if (songId.isEmpty()) {
					Main.getPlugin().getLogger().warning("[SONG] Failed to register " + songId);
					Main.getPlugin().getLogger().warning("[SONG] The ID must only contain letters and numbers");
					continue;
				}
				ConfigAPI.registerConfig("song_" + songId, songId + ".yml", songFile.getPath(), false, Main.getPlugin());
				ConfigAPI.Config config = ConfigAPI.getConfig("song_" + songId);
				if (config == null) {
					Main.getPlugin().getLogger().warning("[SONG] Failed to register " + songId);
					Main.getPlugin().getLogger().warning("[SONG] The song config for " + songId + " is NULL");
					continue;
				}
				FileConfiguration configFile = config.getFileConfig();
				Song song = new Song(songId, configFile);
				// Songs are added whatever their status, so disabled or misconfigured songs are in
				// the list too.
				songList.add(song);
			}
		} catch (Exception exception) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			exception.printStackTrace();
		}
	}
}
