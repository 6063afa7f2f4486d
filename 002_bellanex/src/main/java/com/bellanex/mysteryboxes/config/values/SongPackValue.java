/*
 * Maps the three song pack settings, all under general-settings, to key paths whose config id
 * comes from ConfigFile.SONG_PACK.
 */
package com.bellanex.mysteryboxes.config.values;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum SongPackValue implements ConfigObject {
    
    PACK_ENABLED("general-settings.pack-enabled"),
    DOWNLOAD_URL("general-settings.download-url"),
    /**
     * The constant is SHA_HASH, but its key ends in sha-1-hash.
     */
    SHA_HASH("general-settings.sha-1-hash");
    
    private final String path;
    
    SongPackValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    @Override
    public String getConfigId() {
        return ConfigFile.SONG_PACK.getId();
    }
    
}
