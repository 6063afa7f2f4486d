/*
 * Fills a song's own tokens (name, uniqueness, default unlock, dust cost) into text. It then
 * passes the text to GeneralPlaceholders with a null UUID, which only translates colour codes; the
 * list form does this line by line.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.core.managers.songs.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SongPlaceholders {

    public static String translate(final Song song, String input) {
        input = input.replace("{SONG_NAME}", song.getGeneralSettings().name);
        input = input.replace("{SONG_IS_UNIQUE}", String.valueOf(song.getGeneralSettings().unique));
        input = input.replace("{SONG_UNLOCKED_BY_DEFAULT}", String.valueOf(song.getUnlockSettings().unlockedByDefault));
        input = input.replace("{SONG_DUST_REQUIRED}", String.valueOf(song.getUnlockSettings().dustCost));
        // With no player given, player-bound tokens such as {PLAYER} stay in the text unreplaced.
        return GeneralPlaceholders.translate((UUID) null, input);
    }

    public static List<String> translate(final Song song, final List<String> input) {
        final List<String> input_new = new ArrayList<>();
        for (String input_str : input) {
            input_new.add(translate(song, input_str));
        }
        return input_new;
    }

}
