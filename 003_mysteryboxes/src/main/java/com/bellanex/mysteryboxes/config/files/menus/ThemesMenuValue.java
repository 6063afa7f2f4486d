/*
 * Maps the themes menu settings to key paths in the file whose id MenuType.THEMES returns.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum ThemesMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    
    //Layout Settings
    LAYOUT_THEME_LAYOUT("layout-settings.theme-layout");
    
    private final String path;
    
    ThemesMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return MenuType.THEMES.getConfigId();
    }
}
