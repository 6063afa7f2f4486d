/*
 * Builds one Theme for each ThemeType and keeps them in a static list, after registering each
 * theme's YAML file with ConfigAPI. The validateTheme overloads check a theme by name or check its
 * availability for a player.
 */
package com.bellanex.mysteryboxes.core.managers.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

public class ThemeManager {

	private static List<Theme> themeList = new ArrayList<>();

	public static List<Theme> getThemeList() {
		return themeList;
	}

	/**
	 * Linear scan by enum identity; null means the theme was not registered.
	 */
	public static Theme getTheme(Theme.ThemeType themeType) {
		for (Theme value : themeList) {
			if (value.getThemeType() == themeType)
				return value;
		}
		return null;
	}

	public static void registerThemes() {
		try {
			themeList.clear();

			for (Theme.ThemeType themeType : Theme.ThemeType.values()) {
				String themeId = themeType.getId();
				// Registration must come first, because getConfig on the next line looks up this
				// same key.
				ConfigAPI.registerConfig("theme_" + themeId, "theme-", themeId + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/themes", true, Main.getPlugin());
				Theme theme = new Theme(themeType, themeType.getConfig());
				themeList.add(theme);
			}
		} catch (Exception exception) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			exception.printStackTrace();
		}
	}

	public static boolean validateTheme(String input) {
		if (input == null)
			return false;

		for (Theme.ThemeType theme : Theme.ThemeType.values()) {
			// Compares against the enum name, not the ID, so "mining_frenzy" matches but
			// "mining-frenzy" does not.
			if (input.equalsIgnoreCase(theme.name()))
				return true;
		}
		return false;
	}

	public static boolean validateTheme(UUID player, Theme.ThemeType theme) {
		Theme themeObject = getTheme(theme);
		// Without a player, a theme counts as valid only when it is loaded, ENABLED and not
		// unique.
		boolean valid = (themeObject != null &&
				themeObject.getThemeStatus() == Theme.ThemeStatus.ENABLED &&
				!themeObject.getGeneralSettings().unique);

		if (player != null) {
			// With a player, the result is replaced by whether that player's unlocked-themes map
			// contains the type.
			valid = PlayerDataManager.getData(player).getThemesUnlocked().containsKey(theme);
		}

		return valid;
	}
}
