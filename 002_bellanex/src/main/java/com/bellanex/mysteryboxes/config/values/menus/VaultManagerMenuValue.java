/*
 * Lists the keys of the vault manager menu settings: rows, title, page placeholder and vault
 * layout. The config id comes from Menu.VAULT_MANAGER.
 */
package com.bellanex.mysteryboxes.config.values.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigObject;
import com.bellanex.mysteryboxes.menus.Menu;

public enum VaultManagerMenuValue implements ConfigObject {
    
    MENU_ROWS("menu-rows"),
    MENU_TITLE("menu-title.title"),
    PLACEHOLDER_PAGES("menu-title.page-placeholder"),
    
    LAYOUT_VAULT("layout-settings.vault-layout");
    
    private final String path;
    
    VaultManagerMenuValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * The id comes from the menu constant, not from the stored path.
     */
    @Override
    public String getConfigId() {
        return Menu.VAULT_MANAGER.getConfigId();
    }
    
}
