/*
 * Builds keys in the plugin's namespace whose key part is the constant's name, such as
 * ENTITY_REMOVE.
 */
package com.bellanex.mysteryboxes.plugin;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.NamespacedKey;

public enum PluginData {

	ENTITY_REMOVE;

	public NamespacedKey toNamespacedKey() {
		return new NamespacedKey(Main.getPlugin(), name());
	}
}
