/*
 * Holds only the rows and two title keys that most menu enums share, with no layout key. These
 * resolve in the file named by the config id of Menu.VAULT.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum VaultMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title");

    private final String path;

    VaultMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        // Ties the shared path strings to this menu's own file.
        return Menu.VAULT.getConfigId();
    }
}
