/*
 * Describes the fixed set of box-opening themes and loads each theme's settings from its YAML
 * file. ThemeType ties each theme to its opening executor and to the config key "theme_<id>" that
 * ThemeManager registers. A Theme reads the general settings first and reads the unlock and icon
 * settings only when the theme is enabled and the general settings loaded. The inner settings
 * classes write any error into the enclosing theme's status.
 */
package com.bellanex.mysteryboxes.core.managers.themes;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.apocalypse.ApocalypseOpenTheme;
import com.bellanex.mysteryboxes.core.opening.themes.endastronaut.AstronautOpenTheme;
import com.bellanex.mysteryboxes.core.opening.themes.halloween.HalloweenOpenTheme;
import com.bellanex.mysteryboxes.core.opening.themes.holiday.HolidayOpenTheme;
import com.bellanex.mysteryboxes.core.opening.themes.miningfrenzy.MiningFrenzyOpenTheme;
import com.bellanex.mysteryboxes.core.opening.themes.underwatertrouble.UnderwaterTroubleOpenTheme;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Theme {

	private FileConfiguration configFile;
	private ThemeType themeType;
	private ThemeStatus themeStatus;

	private GeneralSettings generalSettings;
	private UnlockSettings unlockSettings;
	private IconBuilder iconBuilder;

	public Theme(ThemeType themeType, FileConfiguration configFile) {
		this.configFile = configFile;
		this.themeType = themeType;

		// Starts as ENABLED so the settings constructors can lower it to an error value.
		themeStatus = ThemeStatus.ENABLED;

		//Calculate theme status and initialize the settings
		generalSettings = new GeneralSettings();
		// An error status enters this branch but skips the inner block, so the unlock and icon
		// settings stay null. A disabled theme with valid settings reaches the else branch.
		if (themeStatus == ThemeStatus.ERROR_THEME_SETTINGS || generalSettings.enabled) {
			if (themeStatus != ThemeStatus.ERROR_THEME_SETTINGS) {
				unlockSettings = new UnlockSettings();
				// The icon settings run after the unlock settings, so an icon error replaces an
				// unlock error in the status.
				iconBuilder = new IconBuilder();
			}
		} else
			themeStatus = ThemeStatus.DISABLED;
	}

	public enum ThemeType {
		/**
		 * Each constant holds one executor instance, created when the enum class loads and shared
		 * by every caller.
		 */
		HOLIDAY(new HolidayOpenTheme()), HALLOWEEN(new HalloweenOpenTheme()), APOCALYPSE(new ApocalypseOpenTheme()),
		MINING_FRENZY(new MiningFrenzyOpenTheme()), END_ASTRONAUT(new AstronautOpenTheme()),
		UNDERWATER_TROUBLE(new UnderwaterTroubleOpenTheme());

		private final OpenThemeExecutor themeExecutor;

		ThemeType(OpenThemeExecutor themeExecutor) {
			this.themeExecutor = themeExecutor;
		}

		public OpenThemeExecutor getExecutor() {
			return themeExecutor;
		}

		public String getId() {
			// Converts the constant name to the file and config ID, for example END_ASTRONAUT
			// becomes end-astronaut.
			return name().toLowerCase().replace("_", "-");
		}

		public FileConfiguration getConfig() {
			// Returns null until ThemeManager has registered this key, so call it only after
			// registration.
			ConfigAPI.Config config = ConfigAPI.getConfig("theme_" + getId());
			if (config == null)
				return null;

			return config.getFileConfig();
		}
	}

	public enum ThemeStatus {
		ENABLED, DISABLED, ERROR_THEME_SETTINGS, ERROR_UNLOCK_SETTINGS, ERROR_ITEM_SETTINGS
	}

	public FileConfiguration getConfigFile() {
		return configFile;
	}

	public ThemeType getThemeType() {
		return themeType;
	}

	public ThemeStatus getThemeStatus() {
		return themeStatus;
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
		 * Reads the general-settings section; any exception thrown while reading marks the theme
		 * ERROR_THEME_SETTINGS.
		 */
		GeneralSettings() {
			try {
				String s = "general-settings.";
				enabled = configFile.getBoolean(s + "enabled");
				unique = configFile.getBoolean(s + "unique");
				description = ConfigParser.getStringList(configFile, s + "description");
				name = ConfigParser.getString(configFile, s + "name");
				// An empty name gets a visible red warning text as its display name and flags the
				// theme as misconfigured.
				if (name.isEmpty()) {
					name = "§c⚠ The name is null";
					themeStatus = ThemeStatus.ERROR_THEME_SETTINGS;
				}
			} catch (Exception exception) {
				themeStatus = ThemeStatus.ERROR_THEME_SETTINGS;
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
				themeStatus = ThemeStatus.ERROR_UNLOCK_SETTINGS;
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
				// matchMaterial returns null for a name it does not recognise; the remaining icon
				// fields are still read.
				type = Material.matchMaterial(ConfigParser.getString(configFile, s + "type"));
				if (type == null) {
					themeStatus = ThemeStatus.ERROR_ITEM_SETTINGS;
				}
				glow = configFile.getBoolean(s + "glow");
				amount = configFile.getInt(s + "amount");
				playerHead = configFile.getString(s + "player-head");
				customHead = configFile.getString(s + "custom-head");
			} catch (Exception exception) {
				themeStatus = ThemeStatus.ERROR_ITEM_SETTINGS;
			}
		}
	}
}
