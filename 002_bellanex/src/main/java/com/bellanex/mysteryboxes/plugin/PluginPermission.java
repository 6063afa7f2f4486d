/*
 * Builds permission nodes from the lowercased plugin name and a wildcard suffix with underscores
 * turned into hyphens; for a plugin named MysteryBoxes, UNLOCK_SONGS gives mysteryboxes.song.*.
 */
package com.bellanex.mysteryboxes.plugin;

import com.bellanex.mysteryboxes.Main;

public enum PluginPermission {
	UNLOCK_COMMANDS("command.*"),
	UNLOCK_MENUS("menu.*"),
	UNLOCK_BOX_OPEN("open.*"),
	UNLOCK_BOX_CRAFT("craft.*"),
	UNLOCK_BOX_GIFT("gift.*"),
	UNLOCK_THEMES("theme.*"),
	UNLOCK_SONGS("song.*"),
	UNLOCK_UPGRADES("upgrade.*");

	private final String suffix;

	private PluginPermission(String suffix) {
		this.suffix = suffix;
	}

	public String get() {
		return Main.getPlugin().getDescription().getName().toLowerCase() + "." + suffix.replace("_", "-").toLowerCase();
	}
}
