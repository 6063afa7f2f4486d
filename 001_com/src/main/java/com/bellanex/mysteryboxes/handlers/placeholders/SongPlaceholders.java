/*
 * Substitutes one song's name, uniqueness flag, default-unlock flag and dust cost into text. A
 * list overload applies this to each lore line and returns a new list, leaving the input
 * unchanged.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.handlers.data.songs.SongData;

import java.util.ArrayList;
import java.util.List;

public class SongPlaceholders {

	public static String translate(SongData songData, String string) {
		string = string.replace("{SONG_NAME}", songData.getGeneralSettings().name);
		// Boolean flags are written as the literal text true or false.
		string = string.replace("{SONG_IS_UNIQUE}", String.valueOf(songData.getGeneralSettings().unique));
		string = string.replace("{SONG_UNLOCKED_BY_DEFAULT}", String.valueOf(songData.getUnlockSettings().unlockedByDefault));
		// The dust cost is written as its plain number, with no K formatting.
		string = string.replace("{SONG_DUST_REQUIRED}", String.valueOf(songData.getUnlockSettings().dustCost));
		
		return string;
	}
	
	public static List<String> translate(SongData songData, List<String> lore) {
		List<String> list = new ArrayList<>();
		
		for(String string : lore) {
			list.add(translate(songData, string));
		}
		
		return list;
	}
}
