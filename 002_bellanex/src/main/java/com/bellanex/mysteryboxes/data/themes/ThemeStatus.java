/*
 * Load outcome of a ThemeData; error values name the group that failed.
 */
package com.bellanex.mysteryboxes.data.themes;

public enum ThemeStatus {

    ENABLED,
    DISABLED,
    ERROR_GENERAL_SETTINGS,
    ERROR_UNLOCK_SETTINGS,
    ERROR_ICON_BUILDER,
    ERROR_THEME_SETTINGS

}
