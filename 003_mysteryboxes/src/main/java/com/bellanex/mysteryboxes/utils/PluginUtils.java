package com.bellanex.mysteryboxes.utils;

import com.bellanex.mysteryboxes.Main;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * PluginUtils
 *
 * Handles all things plugin related
 */
public class PluginUtils {

    //
    // Methods
    //

    /**
     * Generates a random integer from minimum (inclusive) to maximum (inclusive)
     * @param min - The minimum
     * @param max - The maximum
     * @return Random int
     */
    public static int getRandomInt(final int min, final int max) {
        // max must be at least min, or nextInt throws. Example: min 3, max 5 gives nextInt(3), so
        // the result is 3 to 5.
        return Main.getRandom().nextInt((max - min) + 1) + min;
    }

    /**
     * Converts an Integer value to a Roman numeral string
     * @param value - Number to convert
     * @return Roman numeral
     */
    public static String convertIntToRoman(int value) {
        // Zero and negative values have no numeral and return fixed markers.
        if(value == 0) {
            return "0";
        }

        if(value < 0) {
            return "?";
        }

        // 400, 40 and 4 are missing from the table. They come from the count == 4 branch below.
        final int[] values = new int[]{1000, 900, 500, 100, 90, 50, 10, 9, 5, 1};
        final String[] symbols = new String[]{"M", "CM", "D", "C", "XC", "L", "X", "IX", "V", "I"};

        final StringBuilder roman = new StringBuilder();
        for(int i = 0; i < values.length; i++) {
            final int count = value / values[i];

            if(count == 0) {
                continue;
            }

            // Four of one symbol becomes that symbol plus the next larger one. Examples: 4 gives
            // "IV", 40 gives "XL", 400 gives "CD". When i is 0, 4000 stays "MMMM".
            if(count == 4 && i > 0) {
                roman.append(symbols[i]).append(symbols[i - 1]);
            } else {
                roman.append(symbols[i].repeat(count));
            }

            // Only the remainder is carried on. Example: 14 gives "X", then 4 gives "IV", for
            // "XIV".
            value %= values[i];
        }

        return roman.toString();
    }

    /**
     * Returns input that has been value sorted
     * @param map - The Map to sort
     * @return Sorted Map
     * @param <K> - The Map's KEY
     * @param <V> - The Map's VALUE
     */
    public static <K, V extends Comparable<V>> Map<K, V> valueSort(final Map<K, V> map) {
        // Orders keys by ascending value. The comparator never returns 0, so keys with equal
        // values are all kept.
        final Comparator<K> valueComparator = new Comparator<K>() {
            @Override
            public int compare(final K k1, final K k2) {
                final int compare = map.get(k1).compareTo(map.get(k2));

                if(compare == 0) {
                    return 1;
                } else {
                    return compare;
                }
            }
        };

        final Map<K, V> sorted = new TreeMap<K, V>(valueComparator);
        sorted.putAll(map);
        return new LinkedHashMap<K, V>(sorted);
    }

    /**
     * Returns the passed through String with all words capitalized
     * @param input - The String to change
     * @return Capitalized String
     */
    public static String capitalizeFully(final String input) {
        final StringBuilder output = new StringBuilder(input.length());

        // Split on words
        for(final String s : input.split("\\s")) {
            if(s.isEmpty()) {
                continue;
            }
            // Don't care about anything past first character, just don't change it
            output.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).append(" ");
        }

        // Words are rejoined with single spaces, so tabs and newlines come out as spaces. trim
        // drops the last space.
        return output.toString().trim();
    }

    /**
     * Returns true if the supplied String is empty or trimmed empty
     * @param text - The String to check
     * @return Empty checker
     */
    public static boolean isEmpty(final String text) {
        try {
            // Null and whitespace-only strings both count as empty.
            return text == null || text.trim().isEmpty();
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Returns true if the supplied String is an Integer
     * @param input - The String to check
     * @return Integer checker
     */
    public static boolean isInteger(final String input) {
        // Null, blank text or anything outside the int range returns false. Example: "2147483648"
        // is rejected.
        try {
            Integer.parseInt(input);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Returns true if the supplied String is a Double
     * @param input - The String to check
     * @return Double checker
     */
    public static boolean isDouble(final String input) {
        // Also accepts forms like "NaN", "1e3" and "1.5d".
        try {
            Double.parseDouble(input);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Returns true if the supplied String is a Float
     * @param input - The String to check
     * @return Float checker
     */
    public static boolean isFloat(final String input) {
        // Values too large for a float still pass as infinity. Example: "1e50" returns true.
        try {
            Float.parseFloat(input);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Catch all instead of creating a bunch of different canBeCast methods
     * @param input - The String to check
     * @param enumeration - The Enum to check against
     * @return Always true
     */
    public static boolean canBeCast(final String input, final Enum<?> enumeration) {
        return true;
    }

}
