/*
 * Load outcome of a song; each ERROR value names the config section that failed.
 */
package com.bellanex.mysteryboxes.handlers.data.songs;

public enum SongStatus {

	ENABLED, DISABLED, ERROR_SONG_SETTINGS, ERROR_UNLOCK_SETTINGS, ERROR_ITEM_SETTINGS

}
