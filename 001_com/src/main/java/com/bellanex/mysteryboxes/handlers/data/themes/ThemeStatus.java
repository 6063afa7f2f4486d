/*
 * Load outcome of a theme; each ERROR value names the failing config section.
 */
package com.bellanex.mysteryboxes.handlers.data.themes;

public enum ThemeStatus {

	ENABLED, DISABLED, ERROR_THEME_SETTINGS, ERROR_UNLOCK_SETTINGS, ERROR_ITEM_SETTINGS

}
