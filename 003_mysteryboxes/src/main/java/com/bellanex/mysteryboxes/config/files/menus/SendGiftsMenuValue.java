/*
 * Maps the send-gifts menu settings to key paths, all read from the file whose id
 * MenuType.SEND_GIFTS returns. getPath and getConfigId together locate each entry.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.parser.ConfigObject;
import com.bellanex.mysteryboxes.menus.MenuType;

public enum SendGiftsMenuValue implements ConfigObject {
    
    //Menu Settings
    MENU_ROWS("menu-settings.menu-rows"),
    
    //Title Settings
    TITLE_GIFT("title-settings.choose-gift.menu-title"),
    TITLE_WITH_PAGES_GIFT("title-settings.choose-gift.with-pages-title"),
    TITLE_RECEIVER("title-settings.choose-receiver.menu-title"),
    TITLE_WITH_PAGES_RECEIVER("title-settings.choose-receiver.with-pages-title"),
    
    //Layout Settings
    LAYOUT_SORT_GIFTS("layout-settings.sort-gifts-by-priority"),
    LAYOUT_MERGE_GIFTS("layout-settings.marge-gifts-by-type"),
    LAYOUT_GIFT_LAYOUT("layout-settings.gift-layout"),
    LAYOUT_PLAYER_LAYOUT("layout-settings.player-layout"),
    
    //Status Placeholders
    BOX_STATUS_CLICK_TO_GIFT("status-placeholders.box-click-to-gift"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission");
    
    private final String path;
    
    SendGiftsMenuValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return MenuType.SEND_GIFTS.getConfigId();
    }
}
