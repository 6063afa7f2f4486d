/*
 * Maps vault and hologram settings to key paths in the file identified by
 * ConfigManager.ConfigFileType.VAULTS. getPath and getConfigId together locate each entry.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigObject;

public enum VaultsValue implements ConfigObject {
    
    //Vault Settings
    VAULT_MENU_TO_OPEN("vault-settings.menu-to-open"),
    VAULT_HOLOGRAM_DEPEND("vault-settings.hologram-depend"),
    VAULT_OPEN_PERMISSION("vault-settings.open-permission"),
    
    //Hologram Settings
    HOLOGRAM_ENABLED("hologram-settings.enabled"),
    HOLOGRAM_API_TYPE("hologram-settings.api-type"),
    HOLOGRAM_REFRESH_RATE("hologram-settings.refresh-rate"),
    HOLOGRAM_RENDER_DISTANCE("hologram-settings.render-distance"),
    
    /**
     * Unlike every other constant here, this path is a single top-level key with no section
     * prefix, so it is not nested under hologram-settings.
     */
    HOLOGRAM_LINES("hologram-lines");
    
    private final String path;
    
    VaultsValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return ConfigManager.ConfigFileType.VAULTS.getId();
    }
}
