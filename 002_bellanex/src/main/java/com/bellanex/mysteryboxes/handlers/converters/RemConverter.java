/*
 * Formats a remaining time in seconds as countdown text in one of three styles chosen in config.
 * DETAILED and COMPACT pass the time parts into a printf-style pattern. SIMPLE shows only the
 * largest nonzero unit, with a singular or plural unit word. convert checks that the chosen style
 * and its pattern exist and then hands off to the matching formatter, all of which share the
 * breakdown from getTimeParts.
 */
package com.bellanex.mysteryboxes.handlers.converters;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;

import utils.PluginUtils;

public class RemConverter {

    /**
     * All patterns and unit words are read from config as the object is built, so each instance
     * keeps the values current at creation.
     */
    private final String countdownFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_FORMAT);
    private final String detailedFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_DETAILED);
    private final String compactFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_COMPACT);
    private final String simpleFormat = ConfigParser.getString(ConfigValue.TIME_COUNTDOWN_SIMPLE);

    private final String simpleWeeks = ConfigParser.getString(ConfigValue.TIME_SIMPLE_WEEKS);
    private final String simpleWeek = ConfigParser.getString(ConfigValue.TIME_SIMPLE_WEEK);
    private final String simpleDays = ConfigParser.getString(ConfigValue.TIME_SIMPLE_DAYS);
    private final String simpleDay = ConfigParser.getString(ConfigValue.TIME_SIMPLE_DAY);
    private final String simpleHours = ConfigParser.getString(ConfigValue.TIME_SIMPLE_HOURS);
    private final String simpleHour = ConfigParser.getString(ConfigValue.TIME_SIMPLE_HOUR);
    private final String simpleMinutes = ConfigParser.getString(ConfigValue.TIME_SIMPLE_MINUTES);
    private final String simpleMinute = ConfigParser.getString(ConfigValue.TIME_SIMPLE_MINUTE);
    private final String simpleSeconds = ConfigParser.getString(ConfigValue.TIME_SIMPLE_SECONDS);
    private final String simpleSecond = ConfigParser.getString(ConfigValue.TIME_SIMPLE_SECOND);

    public String convert(long seconds) {
        // The seconds are turned into milliseconds here, and getTimeParts divides them back into
        // seconds.
        long millis = seconds * 1000;

        if (this.countdownFormat == null) {
            throw new IllegalStateException("CountdownFormat is null");
        }

        String result;

        // The style name must match DETAILED, COMPACT or SIMPLE exactly, including case; any other
        // value throws.
        switch (this.countdownFormat) {
            case "DETAILED":
                if (this.detailedFormat == null)
                    throw new IllegalStateException("Detailed format is null");
                result = formatDetailed(millis);
                break;
            case "COMPACT":
                if (this.compactFormat == null)
                    throw new IllegalStateException("Compact format is null");
                result = formatCompact(millis);
                break;
            case "SIMPLE":
                if (this.simpleFormat == null)
                    throw new IllegalStateException("Simple format is null");
                result = formatSimple(millis);
                break;
            default:
                throw new IllegalArgumentException("Invalid countdown format: " + this.countdownFormat);
        }

        return result;
    }

    private String formatDetailed(long millis) {
        int[] parts = getTimeParts(millis);
        String result;

        // The number of % signs in the pattern decides how many parts are passed, ordered from the
        // largest unit down. For example, 3725 seconds with %02d:%02d:%02d gives 01:02:05. Higher
        // units are dropped rather than folded in, so with two placeholders the same time shows
        // 02:05 and the hour is lost. A count of zero or more than five throws.
        switch (PluginUtils.countSubstring(this.detailedFormat, "%")) {
            case 1:
                result = String.format(this.detailedFormat, parts[0]);
                break;
            case 2:
                result = String.format(this.detailedFormat, parts[1], parts[0]);
                break;
            case 3:
                result = String.format(this.detailedFormat, parts[2], parts[1], parts[0]);
                break;
            case 4:
                result = String.format(this.detailedFormat, parts[3], parts[2], parts[1], parts[0]);
                break;
            case 5:
                result = String.format(this.detailedFormat, parts[4], parts[3], parts[2], parts[1], parts[0]);
                break;
            default:
                throw new IllegalArgumentException("Invalid detailed format: " + this.detailedFormat);
        }

        return result;
    }

    private String formatCompact(long millis) {
        // Uses the same placeholder-count rule as formatDetailed, but with the compact pattern.
        int amount = PluginUtils.countSubstring(this.compactFormat, "%");

        String result;
        int[] parts = getTimeParts(millis);

        switch (amount) {
            case 1:
                result = String.format(this.compactFormat, parts[0]);
                break;
            case 2:
                result = String.format(this.compactFormat, parts[1], parts[0]);
                break;
            case 3:
                result = String.format(this.compactFormat, parts[2], parts[1], parts[0]);
                break;
            case 4:
                result = String.format(this.compactFormat, parts[3], parts[2], parts[1], parts[0]);
                break;
            case 5:
                result = String.format(this.compactFormat, parts[4], parts[3], parts[2], parts[1], parts[0]);
                break;
            default:
                throw new IllegalArgumentException("Invalid compact format: " + this.compactFormat);
        }

        return result;
    }

    private String formatSimple(long millis) {
        int[] parts = getTimeParts(millis);

        // Checks from weeks down to seconds and formats the first nonzero unit. The pattern
        // receives a number followed by a unit word. For example, 90000 seconds is 1 day and 1
        // hour, so it shows 1 with the singular day word. Zero seconds reaches the last branch and
        // shows 0 with the plural seconds word.
        if (parts[4] > 0) {
            return String.format(
                    this.simpleFormat,
                    parts[4],
                    getSimpleUnit(parts[4], this.simpleWeek, this.simpleWeeks)
            );
        } else if (parts[3] > 0) {
            return String.format(
                    this.simpleFormat,
                    parts[3],
                    getSimpleUnit(parts[3], this.simpleDay, this.simpleDays)
            );
        } else if (parts[2] > 0) {
            return String.format(
                    this.simpleFormat,
                    parts[2],
                    getSimpleUnit(parts[2], this.simpleHour, this.simpleHours)
            );
        } else if (parts[1] > 0) {
            return String.format(
                    this.simpleFormat,
                    parts[1],
                    getSimpleUnit(parts[1], this.simpleMinute, this.simpleMinutes)
            );
        } else {
            return String.format(
                    this.simpleFormat,
                    parts[0],
                    getSimpleUnit(parts[0], this.simpleSecond, this.simpleSeconds)
            );
        }
    }

    private int[] getTimeParts(long millis) {
        // Returns {seconds, minutes, hours, days, weeks}, with each unit reduced by the unit above
        // it. For example, 700000 seconds gives {40, 26, 2, 1, 1}: 1 week, 1 day, 2 hours, 26
        // minutes and 40 seconds.
        int totalSeconds = (int) (millis / 1000);

        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;

        int minutes = totalMinutes % 60;
        int totalHours = totalMinutes / 60;

        int hours = totalHours % 24;
        int days = totalHours / 24;

        int weeks = days / 7;
        days %= 7;

        return new int[]{seconds, minutes, hours, days, weeks};
    }

    private String getSimpleUnit(int value, String singular, String plural) {
        // Only exactly 1 takes the singular word; 0 and every other value take the plural.
        return value == 1 ? singular : plural;
    }
}
