/*
 * Keeps the static registry of ThemeData, one entry per Theme constant, rebuilt by registerData,
 * and validates themes by name or for a given player.
 */
package com.bellanex.mysteryboxes.handlers.data.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import libraries.ConfigAPI;

public class ThemeManager {

	private static final List<ThemeData> DATA_LIST = new ArrayList<>();

	public static List<ThemeData> getList() {
		return DATA_LIST;
	}

	public static ThemeData getData(Theme theme) {
		return getList().stream().filter(data -> data.getTheme() == theme).findFirst().orElse(null);
	}

	public static void registerData() {
		try {
			DATA_LIST.clear();

			for (Theme theme : Theme.values()) {
				String id = theme.getId();

				// The theme's file under config/themes is registered before ThemeData is built, so
				// theme.getConfig below can find it.
				ConfigAPI.registerConfig(theme.getConfigId(), "theme-", id + ".yml", Main.getPlugin().getDataFolder().getPath() + "/config/themes", true, Main.getPlugin());

				ThemeData data = new ThemeData(theme, theme.getConfig());
				DATA_LIST.add(data);
			}
		} catch (Exception exception) {
			Main.getPlugin().getLogger().warning("Failed to register themes.");
			exception.printStackTrace();
		}
	}

	public static boolean validateTheme(String name) {
		if (name == null) {
			return false;
		}

		for (Theme theme : Theme.values()) {
			// Matches the constant name, not the ID: mining_frenzy passes but mining-frenzy fails.
			if (name.equalsIgnoreCase(theme.name())) {
				return true;
			}
		}

		return false;
	}

	public static boolean validateTheme(UUID uuid, Theme theme) {
		ThemeData data = getData(theme);
		// Without a player, a theme counts when it is registered, enabled and not unique.
		boolean unlocked = data != null && data.getStatus() == ThemeStatus.ENABLED && !data.getGeneralSettings().unique;
		if (uuid != null) {
			// With a player, only the player's unlocked map decides, replacing the status check
			// above.
			unlocked = PlayerDataManager.getData(uuid).getThemesUnlocked().containsKey(theme);
		}
		return unlocked;
	}

}
