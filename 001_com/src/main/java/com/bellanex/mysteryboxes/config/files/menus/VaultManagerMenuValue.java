/*
 * Four keys for the vault-manager menu: the rows and title keys that most menu enums share, plus a
 * vault layout. Every constant resolves in the file named by the config id of Menu.VAULT_MANAGER.
 */
package com.bellanex.mysteryboxes.config.files.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum VaultManagerMenuValue implements ConfigObject {
    MENU_ROWS("menu-settings.menu-rows"),
    MENU_TITLE("title-settings.menu-title"),
    TITLE_WITH_PAGES("title-settings.with-pages-title"),
    /**
     * The only key specific to this menu.
     */
    LAYOUT_VAULT("layout-settings.vault-layout");

    private final String path;

    VaultManagerMenuValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        return Menu.VAULT_MANAGER.getConfigId();
    }
}
