/*
 * Lists the keys of the customize opening menu settings: rows, title, page placeholder and slot
 * layout. The config id is taken from Menu.CUSTOMIZE_OPENING.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum CustomizeOpeningMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_SLOT_LAYOUT("layout-settings.slot-layout");
    
    private final String path;
    
    CustomizeOpeningMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * The id comes from the menu, so the same menu-rows key here and in other menu enums names
     * different entries.
     */
    @Override
    public String getConfigId() {
        return Menu.CUSTOMIZE_OPENING.getConfigId();
    }
    
}
