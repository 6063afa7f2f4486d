package com.bellanex.xer.utils;

public class SQLUtils {

	/**
	 * Turns an id into a column name that needs no quoting: upper-cased, with every character
	 * other than a letter, digit or underscore replaced by an underscore. For example
	 * "common-box" gives "COMMON_BOX". Ids that differ only there share one column.
	 */
	public static String formatForQuery(String string) {
		return string.toUpperCase().replaceAll("[^A-Z0-9_]", "_");
	}

}
