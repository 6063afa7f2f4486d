/*
 * Names the dotted key paths of the general settings, default generation, MySQL and time settings
 * as enum constants, each tied to one configuration id. Each constant stores only its path string;
 * it holds no default or parsed value. getPath returns that string, and getConfigId returns the id
 * of ConfigFile.CONFIG, so every constant reports the same id and differs from the others only by
 * path. A new setting needs just a new constant whose string matches the key nesting exactly.
 */
package com.bellanex.mysteryboxes.config.values;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.handlers.ConfigObject;

public enum ConfigValue implements ConfigObject {
    
    //general-settings
    
    CHECK_FOR_UPDATES("general-settings.check-for-updates"),
    HOOK_INTO_VAULT("general-settings.hook-into-vault"),
    SHORT_NUMBER_FORMAT("general-settings.short-number-format"),
    DEFAULT_FILTER("general-settings.default-filter"),
    
    //default-config-generation
    
    GENERATE_DEFAULT_BOXES("default-config-generation.generate-boxes"),
    GENERATE_DEFAULT_LOOTS("default-config-generation.generate-loots"),
    GENERATE_DEFAULT_SONGS("default-config-generation.generate-songs"),
    
    //mysql-settings
    
    SQL_SYNC_BOXES("mysql-settings.file-sync.sync-boxes"),
    SQL_SYNC_LOOTS("mysql-settings.file-sync.sync-loots"),
    
    /**
     * Connection keys sit under mysql-settings.connection. SQL_SYNC_DELAY sits directly under
     * mysql-settings, and the credentials sit under mysql-settings.credentials, so each string
     * must repeat its full parent chain.
     */
    SQL_ENABLED("mysql-settings.connection.enabled"),
    SQL_URL("mysql-settings.connection.url"),
    SQL_MAXIMUM_POOL_SIZE("mysql-settings.connection.maximum-pool-size"),
    SQL_MINIMUM_IDLE("mysql-settings.connection.minimum-idle"),
    SQL_MAX_LIFETIME("mysql-settings.connection.max-lifetime"),
    SQL_IDLE_TIMEOUT("mysql-settings.connection.idle-timeout"),
    SQL_CONNECTION_TIMEOUT("mysql-settings.connection.connection-timeout"),
    SQL_LEAK_DETECTION_THRESHOLD("mysql-settings.connection.leak-detection-threshold"),
    SQL_AUTO_COMMIT("mysql-settings.connection.auto-commit"),
    
    SQL_SYNC_DELAY("mysql-settings.sync-delay"),
    
    SQL_HOST("mysql-settings.credentials.host"),
    SQL_PORT("mysql-settings.credentials.port"),
    SQL_NAME("mysql-settings.credentials.name"),
    SQL_USER("mysql-settings.credentials.user"),
    SQL_PASS("mysql-settings.credentials.pass"),
    
    //time-settings
    
    TIME_ZONE("time-settings.time-zone"),
    /**
     * The constant is named TIME_FORMAT, but its key ends in date-format, not time-format.
     */
    TIME_FORMAT("time-settings.date-format"),
    
    TIME_COUNTDOWN_FORMAT("time-settings.countdown-formats.format"),
    TIME_COUNTDOWN_DETAILED("time-settings.countdown-formats.detailed"),
    TIME_COUNTDOWN_COMPACT("time-settings.countdown-formats.compact"),
    TIME_COUNTDOWN_SIMPLE("time-settings.countdown-formats.simple"),
    
    /**
     * Singular and plural units each have their own key, paired as weeks and week, days and day,
     * down to seconds and second.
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
    
    /**
     * The ago formats list plural keys only, from years down to seconds, with no singular
     * partners.
     */
    TIME_AGO_YEARS("time-settings.ago-formats.years"),
    TIME_AGO_MONTHS("time-settings.ago-formats.months"),
    TIME_AGO_DAYS("time-settings.ago-formats.days"),
    TIME_AGO_HOURS("time-settings.ago-formats.hours"),
    TIME_AGO_MINUTES("time-settings.ago-formats.minutes"),
    TIME_AGO_SECONDS("time-settings.ago-formats.seconds");
    
    /**
     * Fixed per constant when the enum is built and final, so a constant's key cannot change at
     * runtime.
     */
    private final String path;
    
    ConfigValue(String path) {
        this.path = path;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    /**
     * Ignores the path, so all constants here return the one id taken from ConfigFile.CONFIG.
     */
    @Override
    public String getConfigId() {
        return ConfigFile.CONFIG.getId();
    }
    
}
