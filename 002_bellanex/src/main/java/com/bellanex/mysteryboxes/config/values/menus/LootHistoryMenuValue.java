/*
 * Lists the keys of the loot history menu settings: rows, title, page placeholder and history
 * layout. The config id is taken from Menu.LOOT_HISTORY.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum LootHistoryMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_HISTORY("layout-settings.history-layout");
    
    private final String path;
    
    LootHistoryMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Returns the menu's id for every constant, independent of the path each one stores.
     */
    @Override
    public String getConfigId() {
        return Menu.LOOT_HISTORY.getConfigId();
    }
    
}
