/*
 * Holds one song's settings read from its YAML config and answers per-player checks for that song.
 * The constructor reads the general section first and stops there when the song is disabled or
 * that section fails, so the unlock and icon sections are read only for songs that pass it. Each
 * inner settings class reads its own section through the shared configFile and, on a problem,
 * writes the shared songStatus, so a later section's error replaces an earlier one. The player
 * checks combine unlock settings, player data and the plugin config.
 */
package com.bellanex.mysteryboxes.handlers.data.songs;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SongData {

	private String songId;

	private FileConfiguration configFile;

	private SongStatus songStatus;

	private GeneralSettings generalSettings;

	private UnlockSettings unlockSettings;

	private IconBuilder iconBuilder;

	/**
	 * songId is the file name without .yml, as SongManager builds it; a null configFile makes
	 * every section read throw, which the sections turn into error statuses.
	 */
	public SongData(String songId, FileConfiguration configFile) {
		this.songId = songId;

		this.configFile = configFile;

		// Loading general settings

		songStatus = SongStatus.ENABLED;

		generalSettings = new GeneralSettings();
		// The status is tested here because GeneralSettings may already have set
		// ERROR_SONG_SETTINGS; after either early return unlockSettings and iconBuilder stay null.
		if (songStatus != SongStatus.ERROR_SONG_SETTINGS && !getGeneralSettings().enabled) {
			songStatus = SongStatus.DISABLED;
			return;
		} else if (songStatus == SongStatus.ERROR_SONG_SETTINGS) {
			return;
		}

		// Loading all settings

		generalSettings = new GeneralSettings();
		// Unlock settings are read before the icon, so an icon error overwrites an unlock error in
		// songStatus.
		unlockSettings = new UnlockSettings();
		iconBuilder = new IconBuilder();

	}

	public class GeneralSettings {

		/* Variables */

		public boolean enabled;

		public boolean unique;

		public String name;

		public List<String> description;

		/* Methods */

		GeneralSettings() {
			try {
				String prefix = "general-settings.";

				enabled = configFile.getBoolean(prefix + "enabled");

				unique = configFile.getBoolean(prefix + "unique");

				description = ConfigParser.getStringList(configFile, prefix + "description");

				name = ConfigParser.getString(configFile, prefix + "name");
				// An empty name is swapped for a red warning label and marks the whole song as
				// broken.
				if (name.isEmpty()) {
					name = "§c⚠ The name is null";
					songStatus = SongStatus.ERROR_SONG_SETTINGS;
				}
			} catch (Exception ignored) {
				songStatus = SongStatus.ERROR_SONG_SETTINGS;
			}
		}

	}

	public class UnlockSettings {

		/* Variables */

		public int dustCost;

		public boolean unlockedByDefault;

		/* Methods */

		UnlockSettings() {
			try {
				String prefix = "unlock-settings.";

				dustCost = configFile.getInt(prefix + "dust-cost");

				unlockedByDefault = configFile.getBoolean(prefix + "unlocked-by-default");
			} catch (Exception ignored) {
				songStatus = SongStatus.ERROR_UNLOCK_SETTINGS;
			}
		}

	}

	public class IconBuilder {

		/* Variables */

		public Material type;

		public boolean glow;

		public int amount;

		public int model;

		public String head;

		/* Methods */

		IconBuilder() {
			try {
				String prefix = "icon-builder.";

				// matchMaterial gives null for an unknown material name; that marks the icon as
				// broken, but the remaining icon fields are still read.
				type = Material.matchMaterial(ConfigParser.getString(configFile, prefix + "type"));
				if (type == null) {
					songStatus = SongStatus.ERROR_ITEM_SETTINGS;
				}

				glow = configFile.getBoolean(prefix + "glow");

				amount = configFile.getInt(prefix + "amount");

				model = configFile.getInt(prefix + "model");

				head = configFile.getString(prefix + "head");
				// A missing or empty head value falls back to the custom-head key.
				if (head == null || head.isEmpty()) {
					head = configFile.getString(prefix + "custom-head");
				}
			} catch (Exception ignored) {
				songStatus = SongStatus.ERROR_ITEM_SETTINGS;
			}
		}

	}

	public String getSongId() {
		return songId;
	}

	public FileConfiguration getConfigFile() {
		return configFile;
	}

	public SongStatus getStatus() {
		return songStatus;
	}

	public GeneralSettings getGeneralSettings() {
		return generalSettings;
	}

	public UnlockSettings getUnlockSettings() {
		return unlockSettings;
	}

	public IconBuilder getIconBuilder() {
		return iconBuilder;
	}

	/**
	 * True when the player's unlocked-songs map has this song's ID or the song is unlocked by
	 * default; it reads unlock settings, which exist only for songs that got past the general
	 * section.
	 */
	public boolean isUnlocked(Player player) {
		boolean unlocked = PlayerDataManager.getData(player).getSongsUnlocked().containsKey(getSongId());
		if (getUnlockSettings().unlockedByDefault) {
			unlocked = true;
		}
		return unlocked;
	}

	/**
	 * Accepts either the wildcard node or the per-song node; for songId bad-romance the second is
	 * mysteryboxes.song.bad-romance.
	 */
	public boolean hasPermission(Player player) {
		String permission = "mysteryboxes.song.*";
		String songPermission = permission.replace("*", "") + getSongId();
		return player.hasPermission(permission) || player.hasPermission(songPermission);
	}

	/**
	 * Passes when ConfigParser reports UNLOCK_DUST as true or the player's dust reaches the cost;
	 * with 50 dust and a cost of 100 it passes only through that flag.
	 */
	public boolean hasDust(Player player) {
		boolean hasDust = PlayerDataManager.getData(player).getDust() >= getUnlockSettings().dustCost;
		return ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST) || hasDust;
	}

}
