/*
 * Loads one song's settings from its YAML configuration and records a status that says whether the
 * song is usable. The constructor reads the general settings first and reads the unlock and icon
 * settings only when the song is enabled and the general settings loaded. Each inner settings
 * class reads its own section of the shared config and, on failure, writes an error value into the
 * enclosing song's status. Callers should check the status before using the settings: the unlock
 * and icon objects stay null unless the song is enabled and the general settings loaded.
 */
package com.bellanex.mysteryboxes.core.managers.songs;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Song {

	private String songId;
	private FileConfiguration configFile;
	private SongStatus songStatus;

	private GeneralSettings generalSettings;
	private UnlockSettings unlockSettings;
	private IconBuilder iconBuilder;

	public Song(String songId, FileConfiguration configFile) {
		this.songId = songId;
		this.configFile = configFile;

		// Starts as ENABLED so the settings constructors can lower it; the code below only changes
		// it from here.
		songStatus = SongStatus.ENABLED;

		//Calculate song status and initialize the settings
		generalSettings = new GeneralSettings();
		// An error from the general settings enters this branch but skips the inner block, so the
		// error status is kept and the unlock and icon settings stay null. A disabled song with
		// valid settings falls to the else branch.
		if (songStatus == SongStatus.ERROR_SONG_SETTINGS || generalSettings.enabled) {
			if (songStatus != SongStatus.ERROR_SONG_SETTINGS) {
				// Unlock and icon settings run in this order, so an icon error overwrites an
				// earlier unlock error in the status.
				generalSettings = new GeneralSettings();
				unlockSettings = new UnlockSettings();
				iconBuilder = new IconBuilder();
			}
		} else
			songStatus = SongStatus.DISABLED;
	}

	/**
	 * Constant names become the bundled file names in SongManager, for example JUMP_START becomes
	 * jump-start.yml.
	 */
	public enum DefaultSong {
		ANTISOCIAL, DYNAMITE, GREEDY, JUMP_START, RAIN_ON_ME, RELAX_TAKE_IT_EASY,
		SMOOTH_CRIMINAL, TELEPHONE, THE_MOTTO, BAD_LIFE, ENEMY, EVERYTHING_GOES_ON,
		FALL, ILL_SHOW_YOU, MORE, NO_MIND, ORDINARY_LIFE, RAINDROPS, REDEMPTION, SPOOKY_SKELETONS
	}

	public enum SongStatus {
		ENABLED, DISABLED, ERROR_SONG_SETTINGS, ERROR_UNLOCK_SETTINGS, ERROR_ITEM_SETTINGS
	}

	public String getSongId() {
		return songId;
	}

	public FileConfiguration getConfigFile() {
		return configFile;
	}

	public SongStatus getSongStatus() {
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

	public class GeneralSettings {

		public boolean enabled;
		public boolean unique;
		public String name;
		public List<String> description;

		/**
		 * Reads the general-settings section; any exception thrown while reading marks the song
		 * ERROR_SONG_SETTINGS.
		 */
		GeneralSettings() {
			try {
				String s = "general-settings.";
				enabled = configFile.getBoolean(s + "enabled");
				unique = configFile.getBoolean(s + "unique");
				description = ConfigParser.getStringList(configFile, s + "description");
				name = ConfigParser.getString(configFile, s + "name");
				// An empty name gets a visible red warning text as its display name and flags the
				// song as misconfigured.
				if (name.isEmpty()) {
					name = "§c⚠ The name is null";
					songStatus = SongStatus.ERROR_SONG_SETTINGS;
				}
			} catch (Exception exception) {
				songStatus = SongStatus.ERROR_SONG_SETTINGS;
			}
		}
	}

	public class UnlockSettings {

		public int dustCost;
		public boolean unlockedByDefault;

		UnlockSettings() {
			try {
				String s = "unlock-settings.";
				dustCost = configFile.getInt(s + "dust-cost");
				unlockedByDefault = configFile.getBoolean(s + "unlocked-by-default");
			} catch (Exception exception) {
				songStatus = SongStatus.ERROR_UNLOCK_SETTINGS;
			}
		}
	}

	public class IconBuilder {

		public Material type;
		public boolean glow;
		public int amount;
		public String playerHead, customHead;

		IconBuilder() {
			try {
				String s = "icon-builder.";
				// matchMaterial returns null for a name it does not recognise; the other icon
				// fields are still read after that.
				type = Material.matchMaterial(ConfigParser.getString(configFile, s + "type"));
				if (type == null) {
					songStatus = SongStatus.ERROR_ITEM_SETTINGS;
				}
				glow = configFile.getBoolean(s + "glow");
				amount = configFile.getInt(s + "amount");
				playerHead = configFile.getString(s + "player-head");
				customHead = configFile.getString(s + "custom-head");
			} catch (Exception exception) {
				songStatus = SongStatus.ERROR_ITEM_SETTINGS;
			}
		}
	}
}
