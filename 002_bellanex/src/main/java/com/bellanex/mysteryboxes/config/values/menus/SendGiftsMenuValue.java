/*
 * Lists the keys of the send gifts menu settings. These are rows, two titles for gift and
 * receiver, sorting, merging, gift and player layouts, and three status placeholders. The config
 * id is taken from Menu.SEND_GIFTS.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum SendGiftsMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    /**
     * This menu has two title keys, gift-title and receiver-title, where most menus have a single
     * menu-title.title.
     */
    MENU_GIFT_TITLE("menu-title.gift-title"),
    MENU_RECEIVER_TITLE("menu-title.receiver-title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_SORT_GIFTS("layout-settings.sort-gifts-by-priority"),
    /**
     * The stored leaf is marge-gifts-by-type, and lookups use that exact spelling.
     */
    LAYOUT_MERGE_GIFTS("layout-settings.marge-gifts-by-type"),
    LAYOUT_GIFT_LAYOUT("layout-settings.gift-layout"),
    LAYOUT_PLAYER_LAYOUT("layout-settings.player-layout"),
    
    BOX_STATUS_CLICK_TO_GIFT("status-placeholders.box-click-to-gift"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission");
    
    private final String path;

    SendGiftsMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    /**
     * Delegates to the menu constant, so every path here shares one id.
     */
    @Override
    public String getConfigId() {
        return Menu.SEND_GIFTS.getConfigId();
    }

}
