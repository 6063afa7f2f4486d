/*
 * Wraps a legacy section-sign formatting code, returned unchanged by get().
 */
package com.bellanex.mysteryboxes.plugin;

public enum PluginColor {

	PLUGIN("§5");

	private final String hex;

	private PluginColor(String hex) {
		this.hex = hex;
	}

	public String get() {
		return hex;
	}
}
