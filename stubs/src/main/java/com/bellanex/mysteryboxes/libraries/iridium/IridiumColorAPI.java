/*
 * Stand-in for the IridiumColorAPI library, under the name 003 imports: the <SOLID:rrggbb> colour pattern, then
 * the '&' colour codes.
 */
package com.bellanex.mysteryboxes.libraries.iridium;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public final class IridiumColorAPI {
    private static final Pattern SOLID = Pattern.compile("<SOLID:([0-9A-Fa-f]{6})>");

    private IridiumColorAPI() {
    }

    /** Null gives null. "<SOLID:e38f96>" becomes that hex colour, "&a" a legacy colour. */
    public static String process(String string) {
        if (string == null) return null;
        Matcher matcher = SOLID.matcher(string);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            StringBuilder hex = new StringBuilder("§x");
            for (char c : matcher.group(1).toLowerCase().toCharArray()) hex.append('§').append(c);
            matcher.appendReplacement(out, hex.toString());
        }
        matcher.appendTail(out);
        return ChatColor.translateAlternateColorCodes('&', out.toString());
    }
}
