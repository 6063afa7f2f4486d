/*
 * Item trigger names for theme states and the reset button.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

public enum ThemesTrigger {

    THEME_SELECTED,
    THEME_CLICK_TO_SELECT,
    THEME_CLICK_TO_UNLOCK,
    THEME_NOT_ENOUGH_DUST,
    THEME_NO_PERMISSION,

    RESET_THEME;
}
