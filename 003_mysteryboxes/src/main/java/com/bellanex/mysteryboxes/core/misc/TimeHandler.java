/*
 * Formats dates and second counts for display. getDateFormat builds a configured date formatter,
 * and translateTime fills day, hour, minute and second placeholders into a text. The
 * remaining-time and ago methods choose the configured template that suits a duration by its
 * largest nonzero unit.
 */
package com.bellanex.mysteryboxes.core.misc;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeHandler {

    /**
     * Builds a new formatter on each call from the configured pattern and zone, falling back to a
     * fixed pattern and UTC when a setting is null. An unrecognised zone id makes
     * TimeZone.getTimeZone return GMT.
     */
    public static DateFormat getDateFormat(){
        String format = ConfigParser.getString(ConfigValue.TIME_FORMAT);
        if(format == null) format = "dd/MM/yyyy HH:mm:ss";
        String timeZone = ConfigParser.getString(ConfigValue.TIME_ZONE);
        if(timeZone == null) timeZone = "UTC";
        DateFormat dataFormat = new SimpleDateFormat(format);
        dataFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return dataFormat;
    }

    public static String translateTime(String input, long time){
        // Treats time as seconds and splits it into units; for 90061 that gives 1 day, 1 hour, 1
        // minute and 1 second.
        long seconds = time % 60;
        long minutes = (time % 3600) / 60;
        long hours = (time % 86400) / 3600;
        long days = time / 86400;
        return input.replace("{DAYS}", String.valueOf(days))
                .replace("{HOURS}", String.valueOf(hours))
                .replace("{MINUTES}", String.valueOf(minutes))
                .replace("{SECONDS}", String.valueOf(seconds));
    }

    public static String getRemainingTimeFormat(long time){
        long seconds = time % 60;
        long minutes = (time / 60) % 60;
        long hours = (time / 3600) % 24;
        long days = time / 86400;
        //let's only show the highest stat, no bloating is needed
        ConfigValue sectionFormat;
        // The SOLO templates are picked when the next smaller unit is zero: 86400 gives
        // TIME_UNTIL_SOLO_DAYS and 90000 gives TIME_UNTIL_DAYS. Anything under 60 falls to
        // TIME_UNTIL_SECONDS.
        if(days > 0){
            sectionFormat = (hours > 0) ? ConfigValue.TIME_UNTIL_DAYS : ConfigValue.TIME_UNTIL_SOLO_DAYS;
        } else if(hours > 0){
            sectionFormat = (minutes > 0) ? ConfigValue.TIME_UNTIL_HOURS : ConfigValue.TIME_UNTIL_SOLO_HOURS;
        } else if(minutes > 0){
            sectionFormat = (seconds > 0) ? ConfigValue.TIME_UNTIL_MINUTES : ConfigValue.TIME_UNTIL_SOLO_MINUTES;
        } else {
            sectionFormat = ConfigValue.TIME_UNTIL_SECONDS;
        }
        return ConfigParser.getString(sectionFormat);
    }

    public static String getAgoTimeFormat(long time){
        // There are no solo variants here, so only the largest nonzero unit matters; e.g. 3599
        // selects TIME_AGO_MINUTES, and anything under 60 selects TIME_AGO_SECONDS.
        long minutes = (time / 60) % 60;
        long hours = (time / 3600) % 24;
        long days = time / 86400;
        //let's only show the highest stat, no bloating is needed
        ConfigValue sectionFormat;
        if(days > 0){
            sectionFormat = ConfigValue.TIME_AGO_DAYS;
        } else if(hours > 0){
            sectionFormat = ConfigValue.TIME_AGO_HOURS;
        } else if(minutes > 0){
            sectionFormat = ConfigValue.TIME_AGO_MINUTES;
        } else {
            sectionFormat = ConfigValue.TIME_AGO_SECONDS;
        }
        return ConfigParser.getString(sectionFormat);
    }

}
