/*
 * Maps the open-boxes menu settings to key paths. getConfigId gives the file id from
 * MenuType.OPEN_BOXES, so paths shared with other menu enums still read this menu's own file.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum OpenBoxesMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    
    //Layout Settings
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    LAYOUT_MERGE_BOXES("layout-settings.merge-boxes-by-default"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    
    //Status Placeholders
    BOX_STATUS_CLICK_TO_OPEN("status-placeholders.box-click-to-open"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");
    
    private final String path;
    
    OpenBoxesMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return MenuType.OPEN_BOXES.getConfigId();
    }
}
