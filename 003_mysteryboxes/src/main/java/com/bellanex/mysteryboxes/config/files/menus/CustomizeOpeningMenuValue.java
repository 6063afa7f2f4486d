/*
 * Maps the customize-opening menu settings to key paths in the file whose id
 * MenuType.CUSTOMIZE_OPENING returns.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum CustomizeOpeningMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    
    //Layout Settings
    LAYOUT_SLOT_LAYOUT("layout-settings.slot-layout");
    
    private final String path;
    
    CustomizeOpeningMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    /**
     * The same paths in other menu enums resolve against different files, because this id differs
     * per menu.
     */
    public String getConfigId() {
        return MenuType.CUSTOMIZE_OPENING.getConfigId();
    }
}
