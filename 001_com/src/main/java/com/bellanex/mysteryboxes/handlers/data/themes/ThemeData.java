/*
 * Holds one theme's settings read from its YAML config, in three sections that share configFile
 * and write the shared themeStatus. The constructor reads the general section first and, when the
 * theme is disabled or that section fails, returns before the unlock and icon sections are read,
 * leaving those fields null. Because each section overwrites themeStatus on failure, the last
 * failing section decides the final status, and ENABLED remains only when every section read
 * without error.
 */
package com.bellanex.mysteryboxes.handlers.data.themes;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class ThemeData {

	private FileConfiguration configFile;

	private Theme theme;

	private ThemeStatus themeStatus;

	private GeneralSettings generalSettings;

	private UnlockSettings unlockSettings;

	private IconBuilder iconBuilder;

	/**
	 * configFile is null when the theme's config was not registered; each read then throws inside
	 * its section and becomes an error status.
	 */
	public ThemeData(Theme theme, FileConfiguration configFile) {
		this.configFile = configFile;
		this.theme = theme;

		// Loading general settings

		themeStatus = ThemeStatus.ENABLED;

		generalSettings = new GeneralSettings();
		// ERROR_THEME_SETTINGS is tested first so a broken general section is reported as an
		// error, not as merely disabled.
		if (themeStatus != ThemeStatus.ERROR_THEME_SETTINGS && !generalSettings.enabled) {
			themeStatus = ThemeStatus.DISABLED;
			return;
		} else if (themeStatus == ThemeStatus.ERROR_THEME_SETTINGS) {
			return;
		}

		// Loading all settings

		unlockSettings = new UnlockSettings();
		// Reading the icon last means an icon error replaces an unlock error in themeStatus.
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
				// An empty name is replaced by a red warning label and marks the theme as broken.
				if (name.isEmpty()) {
					name = "§c⚠ The name is null";
					themeStatus = ThemeStatus.ERROR_THEME_SETTINGS;
				}
			} catch (Exception ignored) {
				themeStatus = ThemeStatus.ERROR_THEME_SETTINGS;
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

				// getInt gives 0 when dust-cost is absent, and any balance of 0 or more then meets
				// that cost.
				dustCost = configFile.getInt(prefix + "dust-cost");

				unlockedByDefault = configFile.getBoolean(prefix + "unlocked-by-default");
			} catch (Exception ignored) {
				themeStatus = ThemeStatus.ERROR_UNLOCK_SETTINGS;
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

				// An unknown material name leaves type null and marks the icon broken, while the
				// other icon fields are still read.
				type = Material.matchMaterial(ConfigParser.getString(configFile, prefix + "type"));
				if (type == null) {
					themeStatus = ThemeStatus.ERROR_ITEM_SETTINGS;
				}

				glow = configFile.getBoolean(prefix + "glow");

				amount = configFile.getInt(prefix + "amount");

				model = configFile.getInt(prefix + "model");

				head = configFile.getString(prefix + "head");
				// The custom-head key is read only when head is missing or empty.
				if (head == null || head.isEmpty()) {
					head = configFile.getString(prefix + "custom-head");
				}
			} catch (Exception ignored) {
				themeStatus = ThemeStatus.ERROR_ITEM_SETTINGS;
			}
		}

	}

	public FileConfiguration getConfigFile() {
		return configFile;
	}

	public Theme getTheme() {
		return theme;
	}

	public ThemeStatus getStatus() {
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

}
