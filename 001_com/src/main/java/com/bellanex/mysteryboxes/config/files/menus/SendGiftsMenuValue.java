/*
 * Key paths for the send-gifts menu, resolved in the file that Menu.SEND_GIFTS names. Unlike the
 * other menus it keeps two title pairs, one under choose-gift and one under choose-receiver, each
 * with a plain title and a with-pages title. MENU_ROWS stays a single row setting for both
 * screens.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum SendGiftsMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    TITLE_GIFT("title-settings.choose-gift.menu-title"),
    TITLE_WITH_PAGES_GIFT("title-settings.choose-gift.with-pages-title"),
    TITLE_RECEIVER("title-settings.choose-receiver.menu-title"),
    TITLE_WITH_PAGES_RECEIVER("title-settings.choose-receiver.with-pages-title"),
    LAYOUT_SORT_GIFTS("layout-settings.sort-gifts-by-priority"),
    LAYOUT_MERGE_GIFTS("layout-settings.marge-gifts-by-type"),
    LAYOUT_GIFT_LAYOUT("layout-settings.gift-layout"),
    /**
     * Gifts and players each get their own layout key, matching the two title sections above.
     */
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

    @Override
    public String getConfigId() {
        return Menu.SEND_GIFTS.getConfigId();
    }
}
