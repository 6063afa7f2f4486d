/*
 * Lists the keys of the upgrades menu settings: rows, title, page placeholder and upgrade layout.
 * The config id comes from Menu.UPGRADES.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum UpgradesMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_UPGRADE("layout-settings.upgrade-layout");
    
    private final String path;
    
    UpgradesMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * The id comes from the menu constant, not from the stored path.
     */
    @Override
    public String getConfigId() {
        return Menu.UPGRADES.getConfigId();
    }
    
}
