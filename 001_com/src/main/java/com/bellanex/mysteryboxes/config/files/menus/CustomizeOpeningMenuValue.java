/*
 * Names the four keys of the customize-opening menu file. Every constant returns the config id of
 * Menu.CUSTOMIZE_OPENING, so the shared rows and title paths here refer to that menu's file and
 * not to another menu's.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum CustomizeOpeningMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    LAYOUT_SLOT_LAYOUT("layout-settings.slot-layout");

    private final String path;

    CustomizeOpeningMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.CUSTOMIZE_OPENING.getConfigId();
    }
}
