/*
 * Fills the placeholders of one loot history entry, in a single string or across a lore list. It
 * supplies the entry's loot name, box name, full acquire date and a localized time-ago text.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.loots.HistoryData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryPlaceholders {

    public HistoryPlaceholders() {}

    public static String parse(HistoryData historyData, String string) {
        Date serverDate = new Date();
        Date date = new Date(historyData.getAcquireTime());
        // The full date uses the ago converter's DateFormat, the same one the general timestamp
        // placeholders use.
        DateFormat dateFormat = Plugin.getAgoConverter().getDateFormat();

        // Elapsed time is truncated to whole seconds before formatting, e.g. 90,999 ms gives 90
        // seconds.
        long difference = serverDate.getTime() - date.getTime();
        long seconds = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS);

        String formatted = Plugin.getAgoConverter().formatAgo(seconds);
        String agoTranslated = Plugin.getAgoConverter().translateTime(formatted, seconds);

        return string.replace("{LOOT_NAME}",
                historyData.getLootName())
                .replace("{DATE_FULL}",
                        dateFormat.format(historyData.getAcquireTime()))
                .replace("{DATE_AGO}",
                        agoTranslated)
                .replace("{BOX_NAME}",
                        historyData.getBoxName());
    }

    /**
     * Builds a new list of equal length, translating each line independently; the input list is
     * left unchanged.
     */
    public static List<String> parse(HistoryData historyData, List<String> lore) {
        List<String> translated = new ArrayList<>();
        for (String s : lore) {
            translated.add(parse(historyData, s));
        }
        return translated;
    }

}
