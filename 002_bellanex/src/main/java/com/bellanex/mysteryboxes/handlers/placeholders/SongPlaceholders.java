/*
 * Fills a song's display placeholders, its name, uniqueness flag, default-unlock flag and dust
 * cost, into one string or into each line of a lore list.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.data.songs.SongData;

import java.util.ArrayList;
import java.util.List;

public class SongPlaceholders {

    public SongPlaceholders() {}

    public static String parse(SongData songData, String string) {
        // The flags and the cost are rendered with String.valueOf, so a unique song shows as true.
        return string.replace("{SONG_NAME}",
                songData.getGeneralSettings().name)
                .replace("{SONG_IS_UNIQUE}",
                        String.valueOf(songData.getGeneralSettings().unique))
                .replace("{SONG_UNLOCKED_BY_DEFAULT}",
                        String.valueOf(songData.getUnlockSettings().unlockedByDefault))
                .replace("{SONG_DUST_REQUIRED}",
                        String.valueOf(songData.getUnlockSettings().dustCost));
    }

    /**
     * Returns a new list; lines are translated independently.
     */
    public static List<String> parse(SongData songData, List<String> lore) {
        List<String> translated = new ArrayList<>();
        for (String s : lore) {
            translated.add(parse(songData, s));
        }
        return translated;
    }

}
