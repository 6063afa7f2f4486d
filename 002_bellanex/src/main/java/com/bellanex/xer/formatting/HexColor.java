package com.bellanex.xer.formatting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

/**
 * Translates "&#RRGGBB" hex colours and '&' colour codes into the '§' form the client reads.
 */
public class HexColor {

	private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

	/**
	 * Null gives null. "&#FF8800" becomes "§x§f§f§8§8§0§0", then codes such as "&a" become "§a".
	 */
	public static String translateColors(String string) {
		if (string == null) return null;

		Matcher matcher = HEX_PATTERN.matcher(string);
		StringBuilder sb = new StringBuilder();
		while (matcher.find()) {
			StringBuilder hex = new StringBuilder("§x");
			for (char c : matcher.group(1).toLowerCase().toCharArray())
				hex.append('§').append(c);
			matcher.appendReplacement(sb, hex.toString());
		}
		matcher.appendTail(sb);

		return ChatColor.translateAlternateColorCodes('&', sb.toString());
	}

}
