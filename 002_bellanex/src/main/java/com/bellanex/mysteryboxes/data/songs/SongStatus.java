/*
 * Load outcome of a SongData; error values name the group that failed.
 */
package com.bellanex.mysteryboxes.data.songs;

public enum SongStatus {

    ENABLED,
    DISABLED,
    ERROR_SONG_SETTINGS,
    ERROR_UNLOCK_SETTINGS,
    ERROR_ICON_BUILDER

}
