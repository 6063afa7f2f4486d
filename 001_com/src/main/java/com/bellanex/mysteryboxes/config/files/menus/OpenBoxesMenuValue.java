/*
 * Key paths for the open-boxes menu, resolved in the file whose id Menu.OPEN_BOXES gives. Besides
 * the shared rows and title keys, it has layout settings for sorting, merging and the box layout,
 * plus four status placeholders.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum OpenBoxesMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    LAYOUT_SORT_BOXES("layout-settings.sort-boxes-by-priority"),
    LAYOUT_MERGE_BOXES("layout-settings.merge-boxes-by-default"),
    LAYOUT_BOX_LAYOUT("layout-settings.box-layout"),
    /**
     * Apart from box-click-to-open, these status placeholder paths repeat those of the craft-boxes
     * menu. The differing config id keeps them apart.
     */
    BOX_STATUS_CLICK_TO_OPEN("status-placeholders.box-click-to-open"),
    BOX_STATUS_UNAVAILABLE("status-placeholders.box-unavailable"),
    BOX_STATUS_NO_PERMISSION("status-placeholders.box-no-permission"),
    BOX_STATUS_VAULT_IS_BUSY("status-placeholders.box-vault-is-busy");

    private final String path;

    OpenBoxesMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.OPEN_BOXES.getConfigId();
    }
}
