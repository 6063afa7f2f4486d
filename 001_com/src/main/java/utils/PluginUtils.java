package utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Miscellaneous helper methods used across the plugin.
 */

public class PluginUtils
{
	/*
	 * Returns a random int between two numbers, both inclusive
	 */
	public static int getRandomInt(int bottom, int top)
	{
		int offset = bottom;
		int diff = top - bottom;
		
		Random random = new Random();
		// nextInt(diff + 1) gives 0..diff, so (3, 7) yields 3..7. Equal bounds return bottom. top
		// below bottom makes nextInt throw IllegalArgumentException.
		int x = random.nextInt(diff + 1);

		return x + offset;
	}
	
	public static int countSubstring(String string, String regexPattern)
	{
        // The argument is a regex and matches do not overlap: "aa" in "aaaa" counts 2, and "."
        // matches any character.
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher  matcher = pattern.matcher(string);

        int count = 0;
        while (matcher.find()) count++;
        return count;
	}
	 
	/*
	 * Equal values are ordered by the key's position in the given map so that entries with the same value are kept.
	 */
	public static <K, V extends Comparable<V>> Map<K, V> valueSort(final Map<K, V> map) 
	{
        final List<K> keyOrder = new ArrayList<K>(map.keySet());
        Comparator<K> valueComparator = new Comparator<K>() 
        {
            public int compare(K arg0, K arg1) 
            {
                int compare = map.get(arg0).compareTo(map.get(arg1));
                if (compare == 0)
                    return keyOrder.indexOf(arg0) - keyOrder.indexOf(arg1);
                else 
                {
                    return compare;
                }
            }
        };
        // Iteration runs in ascending value order. Because ties follow the given map's order, an entry with
        // an equal value goes after those already inserted. A null value throws
        // NullPointerException.
        Map<K, V> sortedByValue = new TreeMap<K, V>(valueComparator);
        sortedByValue.putAll(map);
        return sortedByValue;
    }
	
	/*
	 * Returns a String with every whitespace separated word capitalized.
	 * Example: "hello world" turns into "Hello World"
	 */
	public static String capitalizeFully(String string)
	{
	    StringBuilder capitalizedString = new StringBuilder(string.length());

	    // Each whitespace char splits the text, so runs of spaces, tabs or newlines collapse to
	    // one space. Only first letters change: "hELLO" becomes "HELLO".
	    for(String subStr : string.split("\\s"))
	    {
	        if(subStr.isEmpty())
	            continue;
	        capitalizedString.append(Character.toUpperCase(subStr.charAt(0))).append(subStr.substring(1)).append(" ");
	    }

	    return capitalizedString.toString().trim();
	}
	
	/*
	 * Returns True if a specified String is null or doesn't have content.
	 */
	public static boolean isEmpty(String string)
	{
		try
		{
			// A string of only whitespace counts as empty.
			return string == null || string.trim().isEmpty();
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/*
	 * Returns True if a specified String can be parsed to a
	 * integer.
	 */
	public static boolean isInteger(String string)
	{
		try
		{
			// Null and surrounding spaces both fail here, since parseInt does not trim.
			Integer.parseInt(string);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/*
	 * Returns True if a specified String can be parsed to a
	 * double.
	 */
	public static boolean isDouble(String string)
	{
		try
		{
			// parseDouble trims whitespace and accepts forms like "1e3" and "NaN", so these return
			// true.
			Double.parseDouble(string);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/*
	 * Returns True if a specified String can be parsed to a
	 * float.
	 */
	public static boolean isFloat(String string)
	{
		try
		{
			Float.parseFloat(string);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public static boolean canBeCast(String string, Enum<?> enumClass)
	{
		return true;
	}
	
	/*
	 * Returns the value of a key in a settings String of "key:value" pairs separated by ';'.
	 * Keys are matched ignoring case and both sides are trimmed, so parseSetting("p",
	 * "type:BALL; p:2") gives "2". A missing key or null settings give null.
	 */
	public static String parseSetting(String key, String settings)
	{
		if(settings == null)
			return null;
		
		for(String setting : settings.split(";"))
		{
			// Only the first ':' splits, so a value may hold ':' itself.
			String[] split = setting.split(":", 2);
			if(split.length == 2 && split[0].trim().equalsIgnoreCase(key))
				return split[1].trim();
		}
		
		return null;
	}
	
	/*
	 * Returns a String parsed to an integer, or the fallback if it
	 * can't be parsed (null included).
	 */
	public static int parseInt(String string, int fallback)
	{
		try
		{
			return Integer.parseInt(string);
		}
		catch(Exception e)
		{
			return fallback;
		}
	}
	
	/*
	 * Returns True or False for "true" or "false" in any case, or the
	 * fallback for anything else (null included).
	 */
	public static boolean parseBoolean(String string, boolean fallback)
	{
		if("true".equalsIgnoreCase(string))
			return true;
		if("false".equalsIgnoreCase(string))
			return false;
		
		return fallback;
	}
	
	/*
	 * Returns the settings path an error status name points at.
	 * Example: "ERROR_BOX_SETTINGS" turns into "box-settings"
	 */
	public static String errorToPath(String error)
	{
		return error.replaceFirst("^ERROR_", "").toLowerCase().replace('_', '-');
	}
}
