package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

/**
 * Keys for the opening-history menu. It uses the same common paths as the other menus, resolved in
 * the file Menu.LOOT_HISTORY names.
 */
public enum OpeningHistoryMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    LAYOUT_HISTORY("layout-settings.history-layout");

    private final String path;

    OpeningHistoryMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.LOOT_HISTORY.getConfigId();
    }
}
