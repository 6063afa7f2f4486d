/*
 * Maps the three settings of the song-pack file, all under general-settings, to constants. Their
 * getConfigId returns the id of ConfigFile.SONG_PACK, so every path here resolves in that file.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum SongPackValue implements ConfigObject {
    PACK_ENABLED("general-settings.pack-enabled"),
    DOWNLOAD_URL("general-settings.download-url"),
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
