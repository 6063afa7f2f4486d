/*
 * Substitutes one theme's name, uniqueness flag, default-unlock flag and dust cost into text. A
 * list overload applies this to each lore line and returns a new list, leaving the input
 * unchanged.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;

import java.util.ArrayList;
import java.util.List;

public class ThemePlaceholders {

	public static String translate(ThemeData themeData, String string) {
		string = string.replace("{THEME_NAME}", themeData.getGeneralSettings().name);
		// Boolean flags are written as the literal text true or false.
		string = string.replace("{THEME_IS_UNIQUE}", String.valueOf(themeData.getGeneralSettings().unique));
		string = string.replace("{THEME_UNLOCKED_BY_DEFAULT}", String.valueOf(themeData.getUnlockSettings().unlockedByDefault));
		// The dust cost is written as its plain number, with no K formatting.
		string = string.replace("{THEME_DUST_REQUIRED}", String.valueOf(themeData.getUnlockSettings().dustCost));
		
		return string;
	}
	
	public static List<String> translate(ThemeData themeData, List<String> lore) {
		List<String> list = new ArrayList<>();
		
		for(String string : lore) {
			list.add(translate(themeData, string));
		}
		
		return list;
	}
}
