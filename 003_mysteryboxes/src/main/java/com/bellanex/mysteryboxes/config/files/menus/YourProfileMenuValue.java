/*
 * Maps the your-profile menu settings to key paths in the file whose id MenuType.YOUR_PROFILE
 * returns.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum YourProfileMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    MENU_TITLE("title-settings.menu-title"),
    /**
     * Only the rows key and the two title keys are mapped here. This enum has no layout-settings
     * entry.
     */
    TITLE_WITH_PAGES("title-settings.with-pages-title");
    
    private final String path;
    
    YourProfileMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return MenuType.YOUR_PROFILE.getConfigId();
    }
}
