/*
 * Fills a theme's own tokens (name, uniqueness, default unlock, dust cost) into text. It then
 * passes the text to GeneralPlaceholders with a null UUID, which only translates colour codes; the
 * list form does this line by line.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.core.managers.themes.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ThemePlaceholders {

    public static String translate(final Theme theme, String input) {
        input = input.replace("{THEME_NAME}", theme.getGeneralSettings().name);
        input = input.replace("{THEME_IS_UNIQUE}", String.valueOf(theme.getGeneralSettings().unique));
        input = input.replace("{THEME_UNLOCKED_BY_DEFAULT}", String.valueOf(theme.getUnlockSettings().unlockedByDefault));
        input = input.replace("{THEME_DUST_REQUIRED}", String.valueOf(theme.getUnlockSettings().dustCost));
        // With no player given, player-bound tokens such as {PLAYER} stay in the text unreplaced.
        return GeneralPlaceholders.translate((UUID) null, input);
    }

    public static List<String> translate(final Theme theme, final List<String> input) {
        final List<String> input_new = new ArrayList<>();
        for (String input_str : input) {
            input_new.add(translate(theme, input_str));
        }
        return input_new;
    }

}
