/*
 * Holds only the three shared menu keys, rows, title and page placeholder, and reports the id of
 * Menu.YOUR_PROFILE for each.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum YourProfileMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder");
    
    private final String path;
    
    YourProfileMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Same id for all three constants, whatever their path.
     */
    @Override
    public String getConfigId() {
        return Menu.YOUR_PROFILE.getConfigId();
    }
    
}
