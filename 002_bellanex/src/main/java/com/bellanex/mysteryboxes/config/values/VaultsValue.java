/*
 * Maps vault and hologram setting keys to constants that report the id of ConfigFile.VAULTS. Each
 * constant stores only its path, and getPath returns it unchanged.
 */
package com.bellanex.mysteryboxes.config.values;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum VaultsValue implements ConfigObject {
    
    VAULT_MENU_TO_OPEN("vault-settings.menu-to-open"),
    VAULT_ALLOWED_MODES("vault-settings.allowed-modes"),
    VAULT_OPEN_PERMISSION("vault-settings.open-permission"),
    VAULT_OPEN_SOUNDS("vault-settings.open-sounds"),
    
    HOLOGRAM_ENABLED("hologram-settings.enabled"),
    HOLOGRAM_REFRESH_RATE("hologram-settings.refresh-rate"),
    HOLOGRAM_RENDER_DISTANCE("hologram-settings.render-distance"),
    /**
     * Unlike the hologram-settings keys above, this key is top-level: hologram-lines is not nested
     * under hologram-settings.
     */
    HOLOGRAM_LINES("hologram-lines");
    
    private final String path;
    
    VaultsValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    @Override
    public String getConfigId() {
        return ConfigFile.VAULTS.getId();
    }
    
}
