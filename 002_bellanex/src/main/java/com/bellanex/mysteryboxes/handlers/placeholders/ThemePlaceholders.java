/*
 * Fills a theme's display placeholders, its name, uniqueness flag, default-unlock flag and dust
 * cost, into one string or into each line of a lore list.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.data.themes.ThemeData;

import java.util.ArrayList;
import java.util.List;

public class ThemePlaceholders {

    public ThemePlaceholders() {}

    public static String parse(ThemeData themeData, String string) {
        // The flags and the cost go through String.valueOf, so a theme unlocked by default renders
        // as true.
        return string.replace("{THEME_NAME}",
                themeData.getGeneralSettings().name)
                .replace("{THEME_IS_UNIQUE}",
                        String.valueOf(themeData.getGeneralSettings().unique))
                .replace("{THEME_UNLOCKED_BY_DEFAULT}",
                        String.valueOf(themeData.getUnlockSettings().unlockedByDefault))
                .replace("{THEME_DUST_REQUIRED}",
                        String.valueOf(themeData.getUnlockSettings().dustCost));
    }

    /**
     * Returns a new list; lines are translated independently.
     */
    public static List<String> parse(ThemeData themeData, List<String> lore) {
        List<String> translated = new ArrayList<>();
        for (String s : lore) {
            translated.add(parse(themeData, s));
        }
        return translated;
    }

}
