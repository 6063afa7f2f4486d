/*
 * Maps the song pack settings to their key paths. Every constant resolves against the file whose
 * id ConfigManager.ConfigFileType.SONGS returns.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigObject;

public enum SongsValue implements ConfigObject {
    
    //Song Pack Settings
    SONG_PACK_ENABLED("song-pack-settings.pack-enabled"),
    SONG_PACK_URL("song-pack-settings.pack-url");
    
    /**
     * The dot-separated key within that file, set once for each constant.
     */
    private final String path;
    
    SongsValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getConfigId() {
        return ConfigManager.ConfigFileType.SONGS.getId();
    }
}
