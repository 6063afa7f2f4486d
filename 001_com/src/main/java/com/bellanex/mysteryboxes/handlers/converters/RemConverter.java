/*
 * Renders a remaining duration as countdown text in the style named by config. The constructor
 * stores a second count. convert reads the style key and every format string, splits the duration
 * into weeks, days, hours, minutes and seconds, and formats it. SIMPLE shows only the largest
 * nonzero unit with a singular or plural label. COMPACT and DETAILED choose how many fields to
 * pass by counting '%' characters in their format. A missing style or a missing format for the
 * chosen style makes convert return null.
 */
package com.bellanex.mysteryboxes.handlers.converters;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import utils.PluginUtils;

public class RemConverter {

    /**
     * Holds the seconds passed to the constructor. convert scales this value to milliseconds in
     * place before splitting it.
     */
    private long timeValue;

    public RemConverter(long seconds){
        this.timeValue = seconds;
    }

    public String convert() {
        String forcedFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_FORMAT);

        // Returning here keeps the switch below from ever receiving a null string.
        if (forcedFormat == null) return null;

        timeValue *= 1000;

        String detailedFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_DETAILED);
        String compactFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_COMPACT);
        String simpleFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_SIMPLE);
        String simpleWeeks = ConfigParser.getString(ConfigValue.TIME_SIMPLE_WEEKS);
        String simpleWeek = ConfigParser.getString(ConfigValue.TIME_SIMPLE_WEEK);
        String simpleDays = ConfigParser.getString(ConfigValue.TIME_SIMPLE_DAYS);
        String simpleDay = ConfigParser.getString(ConfigValue.TIME_SIMPLE_DAY);
        String simpleHours = ConfigParser.getString(ConfigValue.TIME_SIMPLE_HOURS);
        String simpleHour = ConfigParser.getString(ConfigValue.TIME_SIMPLE_HOUR);
        String simpleMinutes = ConfigParser.getString(ConfigValue.TIME_SIMPLE_MINUTES);
        String simpleMinute = ConfigParser.getString(ConfigValue.TIME_SIMPLE_MINUTE);
        String simpleSeconds = ConfigParser.getString(ConfigValue.TIME_SIMPLE_SECONDS);
        String simpleSecond = ConfigParser.getString(ConfigValue.TIME_SIMPLE_SECOND);

        String output;

        // The match is exact and case-sensitive. Any other style value falls to the default
        // branch, which returns a fixed message instead of null.
        switch (forcedFormat) {
            case "SIMPLE": {
                if (simpleFormat == null) return null;

                // Each unit is the remainder left after the next larger unit. Example: 694861
                // seconds gives s = 1, m = 1, h = 1, d = 1 and w = 1, so SIMPLE formats 1 with the
                // singular week label.
                int ss = (int) (timeValue / 1000);
                int mm = ss / 60;
                int s = ss % 60;
                int hh = mm / 60;
                int m = mm % 60;
                int dd = hh / 24;
                int h = hh % 24;
                int w = dd / 7;
                int d = dd % 7;

                // Only the first nonzero unit from weeks down to minutes is shown. A zero duration
                // falls through to seconds and gets the plural label, because 0 is not 1.
                if (w > 0) {
                    output = String.format(simpleFormat, w, getSimpleUnit(w, simpleWeek, simpleWeeks));
                } else if (d > 0) {
                    output = String.format(simpleFormat, d, getSimpleUnit(d, simpleDay, simpleDays));
                } else if (h > 0) {
                    output = String.format(simpleFormat, h, getSimpleUnit(h, simpleHour, simpleHours));
                } else if (m > 0) {
                    output = String.format(simpleFormat, m, getSimpleUnit(m, simpleMinute, simpleMinutes));
                } else {
                    output = String.format(simpleFormat, s, getSimpleUnit(s, simpleSecond, simpleSeconds));
                }

                break;
            }
            case "COMPACT": {
                if (compactFormat == null) return null;

                // The count decides which fields are passed, counting from the smallest unit
                // upward. With 2 '%' characters only m and s are passed. Larger units are not
                // folded in, so 694861 seconds formats as 1 and 1. A count of 0, or a count above
                // 5, leaves output null.
                int count = PluginUtils.countSubstring(compactFormat, "%");

                int ss = (int) (timeValue / 1000);
                int mm = ss / 60;
                int s = ss % 60;
                int hh = mm / 60;
                int m = mm % 60;
                int dd = hh / 24;
                int h = hh % 24;
                int w = dd / 7;
                int d = dd % 7;

                output = null;

                if (count == 5) {
                    output = String.format(compactFormat, w, d, h, m, s);
                } else if (count == 4) {
                    output = String.format(compactFormat, d, h, m, s);
                } else if (count == 3) {
                    output = String.format(compactFormat, h, m, s);
                } else if (count == 2) {
                    output = String.format(compactFormat, m, s);
                } else if (count == 1) {
                    output = String.format(compactFormat, s);
                }

                break;
            }
            case "DETAILED": {
                if (detailedFormat == null) return null;

                // Works the same way as COMPACT: the number of '%' characters in the detailed
                // format picks how many of w, d, h, m and s are passed, and any count outside 1 to
                // 5 yields null.
                int count = PluginUtils.countSubstring(detailedFormat, "%");

                int ss = (int) (timeValue / 1000);
                int mm = ss / 60;
                int s = ss % 60;
                int hh = mm / 60;
                int m = mm % 60;
                int dd = hh / 24;
                int h = hh % 24;
                int w = dd / 7;
                int d = dd % 7;

                output = null;

                if (count == 5) {
                    output = String.format(detailedFormat, w, d, h, m, s);
                } else if (count == 4) {
                    output = String.format(detailedFormat, d, h, m, s);
                } else if (count == 3) {
                    output = String.format(detailedFormat, h, m, s);
                } else if (count == 2) {
                    output = String.format(detailedFormat, m, s);
                } else if (count == 1) {
                    output = String.format(detailedFormat, s);
                }

                break;
            }
            default: {
                output = "CountdownFormat is null";
            }
        }
        return output;
    }

    /**
     * Only exactly 1 takes the singular label. Every other value, including 0, takes the plural.
     */
    private String getSimpleUnit(int value, String singularUnit, String pluralUnit) {
        return value == 1 ? singularUnit : pluralUnit;
    }
}
