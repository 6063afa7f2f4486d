/*
 * Turns configured time settings into a date formatter and turns second counts into text.
 * getFormat builds a date formatter from the configured pattern and zone, falling back to fixed
 * defaults when either is missing. translateTime splits a second count into whole days plus
 * leftover hours, minutes and seconds and fills the matching placeholders. formatAgo picks one
 * configured template by the largest nonzero unit.
 */
package com.bellanex.mysteryboxes.handlers.converters;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AgoConverter {

    /**
     * A new formatter is built on every call, so config changes apply on the next call and no
     * instance is shared between callers.
     */
    public static DateFormat getFormat() {
        String format = ConfigParser.getString(ConfigValue.TIME_FORMAT);
        if (format == null) format = "dd/MM/yyyy HH:mm:ss";

        String timezone = ConfigParser.getString(ConfigValue.TIME_ZONE);
        if (timezone == null) timezone = "UTC";

        DateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

        return dateFormat;
    }

    public static String translateTime(String string, long seconds) {
        // Example: 90061 seconds gives s = 1, m = 61 / 60 = 1, h = 3661 / 3600 = 1 and d = 1. Days
        // are not wrapped at any larger unit.
        long s = seconds % 60;
        long m = seconds % 3600 / 60;
        long h = seconds % 86400 / 3600;
        long d = seconds / 86400;

        return string
                .replace("{DAYS}", String.valueOf(d))
                .replace("{HOURS}", String.valueOf(h))
                .replace("{MINUTES}", String.valueOf(m))
                .replace("{SECONDS}", String.valueOf(s));
    }

    public static String formatAgo(long seconds) {
        long m = seconds / 60 % 60;
        long h = seconds / 3600 % 24;
        long d = seconds / 86400;

        String output;

        // Only the template is returned and its placeholders are left untouched. For example, 3700
        // seconds gives d = 0 and h = 1, so the hours template is chosen. Any value under 60
        // seconds, including 0, selects the seconds template.
        if (d > 0) output = ConfigParser.getString(ConfigValue.TIME_AGO_DAYS);
        else if (h > 0) output = ConfigParser.getString(ConfigValue.TIME_AGO_HOURS);
        else if (m > 0) output = ConfigParser.getString(ConfigValue.TIME_AGO_MINUTES);
        else output = ConfigParser.getString(ConfigValue.TIME_AGO_SECONDS);

        return output;
    }
}
