/*
 * Fills the placeholders for one loot-history entry: loot name, box name, the full acquisition
 * date and a relative "ago" string. A list overload applies this to each lore line and returns a
 * new list.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.handlers.converters.AgoConverter;
import com.bellanex.mysteryboxes.handlers.data.loots.HistoryData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryPlaceholders {
	
	public static String translate(HistoryData data,  String string) {
		Date date = new Date();
		Date date2 = new Date(data.getAcquireTime());

		DateFormat format = AgoConverter.getFormat();
		
		long countdownLong = date.getTime() - date2.getTime();
		// Elapsed whole seconds since acquisition; the conversion truncates, so 90,500 ms becomes
		// 90.
		long elapsedTime = TimeUnit.SECONDS.convert(countdownLong, TimeUnit.MILLISECONDS);
		
		string = string.replace("{LOOT_NAME}", data.getLootName());
		// DateFormat.format takes the raw millisecond value as a Number and formats it as that
		// instant.
		string = string.replace("{DATE_FULL}", format.format(data.getAcquireTime()));
		// The ago text is built from the same elapsed seconds, first picking a unit through
		// formatAgo and then translating it.
		string = string.replace("{DATE_AGO}", AgoConverter.translateTime(AgoConverter.formatAgo(elapsedTime), elapsedTime));
		string = string.replace("{BOX_NAME}", data.getBoxName());
		
		return string;
	}
	
	public static List<String> translate(HistoryData data, List<String> lore) {
		List<String> list = new ArrayList<>();
		
		for(String string : lore) {
			list.add(translate(data, string));
		}
		
		return list;
	}
}
