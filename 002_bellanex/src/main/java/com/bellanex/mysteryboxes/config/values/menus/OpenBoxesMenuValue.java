/*
 * Lists the keys of the open boxes menu settings: rows, title, sorting, merging, box layout and
 * four status placeholders. Each constant stores its path, and getConfigId takes the id from
 * Menu.OPEN_BOXES.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum OpenBoxesMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    /**
     * Sits beside sort-boxes-by-priority under layout-settings; its leaf is
     * merge-boxes-by-default.
     */
    LAYOUT_MERGE_BOXES("layout-settings.merge-boxes-by-default"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    
    BOX_STATUS_CLICK_TO_OPEN("status-placeholders.box-click-to-open"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");
    
    private final String path;
    
    OpenBoxesMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Only this id separates these keys from the identically named ones in the craft boxes and
     * send gifts enums.
     */
    @Override
    public String getConfigId() {
        return Menu.OPEN_BOXES.getConfigId();
    }
    
}
