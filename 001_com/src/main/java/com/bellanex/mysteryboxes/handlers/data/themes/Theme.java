/*
 * Fixes the set of opening themes and ties each one to the ThemeExecutor class that runs it. A
 * theme's ID and config ID are derived from its constant name, and its settings come from the
 * ThemeData that ThemeManager registered for it, so hasDust and isUnlocked return false until
 * ThemeManager.registerData has run. Unlock state is looked up in player data keyed by the Theme
 * constant itself rather than its ID.
 */
package com.bellanex.mysteryboxes.handlers.data.themes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeExecutor;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.ApocalypseTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.AstronautTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.HalloweenTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.MiningFrenzyTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.SummerBreezeTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.custom.UnderwaterTroubleTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.holiday.HolidayTheme;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import libraries.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Theme {

	HOLIDAY(HolidayTheme.class),
	HALLOWEEN(HalloweenTheme.class),
	APOCALYPSE(ApocalypseTheme.class),
	MINING_FRENZY(MiningFrenzyTheme.class),
	END_ASTRONAUT(AstronautTheme.class),
	UNDERWATER_TROUBLE(UnderwaterTroubleTheme.class),
	SUMMER_BREEZE(SummerBreezeTheme.class);

	private final Class<? extends ThemeExecutor> classInstance;

	Theme(Class<? extends ThemeExecutor> classInstance) {
		this.classInstance = classInstance;
	}

	/**
	 * MINING_FRENZY gives mining-frenzy, and getConfigId then gives theme_mining-frenzy.
	 */
	public String getId() {
		return name().toLowerCase().replace("_", "-");
	}

	public String getConfigId() {
		return "theme_" + getId();
	}

	/**
	 * Returns null when no config is registered under this theme's config ID.
	 */
	public FileConfiguration getConfig() {
		ConfigAPI.Config config = ConfigAPI.getConfig(getConfigId());
		if (config == null) {
			return null;
		}
		return config.getFileConfig();
	}

	/**
	 * Each call builds a fresh executor through the class's no-argument constructor; any
	 * reflection failure is printed and yields null.
	 */
	public ThemeExecutor getExecutor() {
		try {
			return classInstance.getDeclaredConstructor().newInstance();
		} catch (Exception exception) {
			exception.printStackTrace();

			return null;
		}
	}

	public boolean hasPermission(Player player) {
		String permission = "mysteryboxes.theme.*";
		// For END_ASTRONAUT this checks mysteryboxes.theme.* and mysteryboxes.theme.end-astronaut.
		String themePermission = permission.replace("*", "") + getId();
		return player.hasPermission(permission) || player.hasPermission(themePermission);
	}

	public boolean hasDust(Player player) {
		ThemeData data = ThemeManager.getData(this);
		if (data == null) {
			return false;
		}

		// Unlock settings are only loaded for themes that passed their general settings, so this
		// read depends on that.
		boolean hasDust = PlayerDataManager.getData(player).getDust() >= data.getUnlockSettings().dustCost;
		// The UNLOCK_DUST flag alone is enough to pass, whatever the player's balance.
		return ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST) || hasDust;
	}

	public boolean isUnlocked(Player player) {
		ThemeData data = ThemeManager.getData(this);
		if (data == null) {
			return false;
		}

		boolean unlocked = PlayerDataManager.getData(player).getThemesUnlocked().containsKey(data.getTheme());
		// Themes unlocked by default count as unlocked even when the player's map lacks them.
		if (data.getUnlockSettings().unlockedByDefault) {
			unlocked = true;
		}
		return unlocked;
	}

}
