/*
 * Names each setting of the main configuration file as a constant that carries a dotted key path,
 * grouped by the prefix before the first dot. Every constant reports the same config id, taken
 * from ConfigFile.CONFIG. Through the ConfigObject interface a caller therefore learns both which
 * file and which key to read. The constants hold only paths and do not load, cache or check any
 * values themselves.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.handlers.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum ConfigValue implements ConfigObject {
    CHECK_FOR_UPDATES("general-settings.check-for-updates"),
    HOOK_INTO_VAULT("general-settings.hook-into-vault"),
    SHORT_NUMBER_FORMAT("general-settings.short-number-format"),
    UNLOCK_BOXES("unlock-settings.unlock-boxes"),
    UNLOCK_GIFTS("unlock-settings.unlock-gifts"),
    UNLOCK_DUST("unlock-settings.unlock-dust"),
    GENERATE_DEFAULT_BOXES("default-config-generation.generate-boxes"),
    GENERATE_DEFAULT_LOOTS("default-config-generation.generate-loots"),
    GENERATE_DEFAULT_SONGS("default-config-generation.generate-songs"),
    /**
     * The MySQL entries fall into three groups under mysql-settings: connection, sync-delay and
     * credentials. Inside each group only the segment after the last dot differs.
     */
    MYSQL_ENABLED("mysql-settings.connection.enabled"),
    MYSQL_PATH("mysql-settings.connection.path"),
    MYSQL_DRIVER("mysql-settings.connection.driver"),
    MYSQL_VARIABLES("mysql-settings.connection.variables"),
    MYSQL_LOAD_DELAY("mysql-settings.sync-delay.load-delay"),
    MYSQL_HOST("mysql-settings.credentials.host"),
    MYSQL_PORT("mysql-settings.credentials.port"),
    MYSQL_NAME("mysql-settings.credentials.name"),
    MYSQL_USER("mysql-settings.credentials.user"),
    MYSQL_PASS("mysql-settings.credentials.pass"),
    TIME_ZONE("time-settings.time-zone"),
    /**
     * TIME_FORMAT reads the date-format key, so this constant's name and its last path segment
     * differ.
     */
    TIME_FORMAT("time-settings.date-format"),
    TIME_COUNTDOWN_FORMAT("time-settings.countdown-formats.format"),
    TIME_COUNTDOWN_DETAILED("time-settings.countdown-formats.detailed"),
    TIME_COUNTDOWN_COMPACT("time-settings.countdown-formats.compact"),
    TIME_COUNTDOWN_SIMPLE("time-settings.countdown-formats.simple"),
    /**
     * Simple formats come in plural and singular pairs for five units from weeks down to seconds,
     * ten constants in all.
     */
    TIME_SIMPLE_WEEKS("time-settings.simple-formats.weeks"),
    TIME_SIMPLE_WEEK("time-settings.simple-formats.week"),
    TIME_SIMPLE_DAYS("time-settings.simple-formats.days"),
    TIME_SIMPLE_DAY("time-settings.simple-formats.day"),
    TIME_SIMPLE_HOURS("time-settings.simple-formats.hours"),
    TIME_SIMPLE_HOUR("time-settings.simple-formats.hour"),
    TIME_SIMPLE_MINUTES("time-settings.simple-formats.minutes"),
    TIME_SIMPLE_MINUTE("time-settings.simple-formats.minute"),
    TIME_SIMPLE_SECONDS("time-settings.simple-formats.seconds"),
    TIME_SIMPLE_SECOND("time-settings.simple-formats.second"),
    TIME_AGO_YEARS("time-settings.ago-formats.years"),
    TIME_AGO_MONTHS("time-settings.ago-formats.months"),
    TIME_AGO_DAYS("time-settings.ago-formats.days"),
    TIME_AGO_HOURS("time-settings.ago-formats.hours"),
    TIME_AGO_MINUTES("time-settings.ago-formats.minutes"),
    TIME_AGO_SECONDS("time-settings.ago-formats.seconds");

    /**
     * Set once by the constructor and never changed, because each enum constant is a single shared
     * instance.
     */
    private final String path;

    ConfigValue(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public String getConfigId() {
        // The result does not depend on which constant is asked, so all paths here resolve against
        // one file.
        return ConfigFile.CONFIG.getId();
    }
}
