package com.bellanex.mysteryboxes.libraries.iridium;

import com.bellanex.mysteryboxes.libraries.iridium.patterns.Pattern;
import com.bellanex.xer.formatting.HexColor;

import java.util.List;

/**
 * Applies the colour patterns the plug-in's texts use, then the hex and '&' colour codes:
 * "<SOLID:e38f96>" becomes that hex colour.
 */
public class IridiumColorAPI {

    private static final List<Pattern> PATTERNS = List.of(
            text -> text.replaceAll("<SOLID:([0-9A-Fa-f]{6})>", "&#$1"));

    /**
     * Null gives null.
     */
    public static String process(String string) {
        if (string == null) return null;
        for (Pattern pattern : PATTERNS) string = pattern.process(string);
        return HexColor.translateColors(string);
    }

}
