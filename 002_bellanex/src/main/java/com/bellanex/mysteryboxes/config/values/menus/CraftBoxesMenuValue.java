/*
 * Lists the keys of the craft boxes menu settings: rows, title, layout and status placeholders.
 * Each key is a plain stored path. The config id comes from Menu.CRAFT_BOXES, not from a
 * ConfigFile constant.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum CraftBoxesMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    
    /**
     * All five status keys share the status-placeholders parent. Their leaves carry a box- prefix.
     */
    BOX_STATUS_CLICK_TO_CRAFT("status-placeholders.box-click-to-craft"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_NOT_ENOUGH_DUST("status-placeholders.box-not-enough-dust"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");
    
    private final String path;
    
    CraftBoxesMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Delegates to the menu constant. Keys such as menu-rows, which recur across the menu enums,
     * are therefore separated only by the id each enum returns.
     */
    @Override
    public String getConfigId() {
        return Menu.CRAFT_BOXES.getConfigId();
    }
    
}
