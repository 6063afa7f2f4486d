/*
 * Key paths for the craft-boxes menu file. getConfigId takes the id from Menu.CRAFT_BOXES rather
 * than from ConfigFile, so the menu constant picks the file. MENU_ROWS and the two title paths are
 * the same strings used in other menu enums; only the config id tells them apart.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum CraftBoxesMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    /**
     * There are five status-placeholder keys, one more than the open-boxes menu has:
     * box-not-enough-dust.
     */
    BOX_STATUS_CLICK_TO_CRAFT("status-placeholders.box-click-to-craft"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_NOT_ENOUGH_DUST("status-placeholders.box-not-enough-dust"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");

    private final String path;

    CraftBoxesMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.CRAFT_BOXES.getConfigId();
    }
}
