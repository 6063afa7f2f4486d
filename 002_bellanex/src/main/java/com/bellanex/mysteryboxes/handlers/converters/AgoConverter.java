/*
 * Turns durations in seconds into text. translateTime fills placeholders with days, hours, minutes
 * and seconds, and formatAgo picks one of four configured phrases by the largest nonzero unit. The
 * constructor reads the date pattern, time zone and phrases from config once, so later config
 * changes only apply to a new instance.
 */
package com.bellanex.mysteryboxes.handlers.converters;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AgoConverter {

    private final DateFormat dateFormat;
    private final String timeAgoDays;
    private final String timeAgoHours;
    private final String timeAgoMinutes;
    private final String timeAgoSeconds;

    public AgoConverter() {
        String timeFormat = ConfigParser.getString(ConfigValue.TIME_FORMAT);
        // A missing pattern or zone falls back to a day/month/year pattern and UTC. An unknown
        // zone id given to TimeZone.getTimeZone yields GMT.
        if (timeFormat == null) timeFormat = "dd/MM/yyyy HH:mm:ss";
        String timeZone = ConfigParser.getString(ConfigValue.TIME_ZONE);
        if (timeZone == null) timeZone = "UTC";
        this.dateFormat = new SimpleDateFormat(timeFormat);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        // These phrases may be null, and formatAgo returns them as they are.
        this.timeAgoDays = ConfigParser.getString(ConfigValue.TIME_AGO_DAYS);
        this.timeAgoHours = ConfigParser.getString(ConfigValue.TIME_AGO_HOURS);
        this.timeAgoMinutes = ConfigParser.getString(ConfigValue.TIME_AGO_MINUTES);
        this.timeAgoSeconds = ConfigParser.getString(ConfigValue.TIME_AGO_SECONDS);
    }

    public String translateTime(String timeFormat, long time) {
        if (timeFormat == null) {
            throw new IllegalArgumentException("timeFormat cannot be null");
        }

        // Splits the seconds into units with no cap on days. For example, 93784 gives 1 day, 2
        // hours, 3 minutes and 4 seconds.
        long seconds = time % 60;
        long minutes = (time % 3600) / 60;
        long hours = (time % 86400) / 3600;
        long days = time / 86400;

        return timeFormat
                .replace("{DAYS}", String.valueOf(days))
                .replace("{HOURS}", String.valueOf(hours))
                .replace("{MINUTES}", String.valueOf(minutes))
                .replace("{SECONDS}", String.valueOf(seconds));
    }

    /**
     * Returns only the chosen phrase and puts no number into it. For example, 3700 seconds has 0
     * days and 1 hour, so the hours phrase is returned, while 59 seconds falls through to the
     * seconds phrase.
     */
    public String formatAgo(long time) {
        long minutes = (time / 60) % 60;
        long hours = (time / 3600) % 24;
        long days = time / 86400;

        if (days > 0) {
            return this.timeAgoDays;
        } else if (hours > 0) {
            return this.timeAgoHours;
        } else if (minutes > 0) {
            return this.timeAgoMinutes;
        } else {
            return this.timeAgoSeconds;
        }
    }

    public DateFormat getDateFormat() {
        return this.dateFormat;
    }
}
