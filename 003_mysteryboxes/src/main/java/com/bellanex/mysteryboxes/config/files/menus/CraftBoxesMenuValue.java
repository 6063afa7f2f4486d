/*
 * Maps the craft-boxes menu settings to key paths. getConfigId takes the file id from
 * MenuType.CRAFT_BOXES, not from ConfigManager. Paths such as menu-settings.menu-rows appear again
 * in every other menu enum; only this id keeps them in separate files.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum CraftBoxesMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    
    //Layout Settings
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    
    //Status Placeholders
    BOX_STATUS_CLICK_TO_CRAFT("status-placeholders.box-click-to-craft"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_NOT_ENOUGH_DUST("status-placeholders.box-not-enough-dust"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");
    
    private final String path;
    
    CraftBoxesMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return MenuType.CRAFT_BOXES.getConfigId();
    }
}
