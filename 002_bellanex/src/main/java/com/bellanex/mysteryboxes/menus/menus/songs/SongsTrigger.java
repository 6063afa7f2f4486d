/*
 * Triggers for songs-menu items: six song-slot states, plus the playlist and reset buttons.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

public enum SongsTrigger {
    SONG_SELECTED,
    SONG_CLICK_TO_SELECT,
    SONG_CLICK_TO_UNLOCK,
    SONG_PACK_REQUIRED,
    SONG_NOT_ENOUGH_DUST,
    SONG_NO_PERMISSION,
    PLAYLIST_LINK,
    RESET_SONG
}
