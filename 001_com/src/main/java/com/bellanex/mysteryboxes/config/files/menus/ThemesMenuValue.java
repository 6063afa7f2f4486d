/*
 * Four keys for the themes menu: the rows and title keys that most menu enums share, plus a theme
 * layout. All of them resolve in the file named by the config id of Menu.THEMES.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum ThemesMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    /**
     * The only key specific to this menu.
     */
    LAYOUT_THEME("layout-settings.theme-layout");

    private final String path;

    ThemesMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.THEMES.getConfigId();
    }
}
