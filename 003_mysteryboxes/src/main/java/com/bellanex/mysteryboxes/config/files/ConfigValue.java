/*
 * Gives each setting read from the main config file an enum constant that holds the dot-separated
 * key path to that setting. Callers use two methods together: getPath gives the key inside the
 * file, and getConfigId gives the file, which is the id of ConfigManager.ConfigFileType.CONFIG for
 * every constant. So each constant names both a file and one entry in it. To add a setting, add a
 * constant whose path exactly matches the key's nesting in that file, with sections joined by
 * dots.
 */
package com.bellanex.mysteryboxes.config.files;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.config.parser.ConfigObject;

public enum ConfigValue implements ConfigObject {
    
    //General Settings
    CHECK_FOR_UPDATES("general-settings.check-for-updates"),
    HOOK_INTO_VAULT("general-settings.hook-into-vault"),
    
    //Unlock Settings
    UNLOCK_BOXES("unlock-settings.unlock-boxes"),
    UNLOCK_GIFTS("unlock-settings.unlock-gifts"),
    UNLOCK_DUST("unlock-settings.unlock-dust"),
    
    //Default Config Generation
    GENERATE_DEFAULT_BOXES("default-config-generation.generate-boxes"),
    GENERATE_DEFAULT_LOOTS("default-config-generation.generate-loots"),
    GENERATE_DEFAULT_SONGS("default-config-generation.generate-songs"),
    
    //Time and Date Settings
    TIME_ZONE("time-and-date-settings.time-zone"),
    TIME_FORMAT("time-and-date-settings.date-format"),
    
    /**
     * Each constant without SOLO in its name points at a two-unit "-with-" key, such as
     * months-with-days or hours-with-minutes. Each SOLO constant points at the single-unit key for
     * the same level. Years and seconds have only one key each. TIME_UNTIL_YEARS maps to years,
     * and TIME_UNTIL_SECONDS maps to seconds.
     */
    TIME_UNTIL_YEARS("time-and-date-settings.until-formats.years"),
    TIME_UNTIL_MONTHS("time-and-date-settings.until-formats.months-with-days"),
    TIME_UNTIL_SOLO_MONTHS("time-and-date-settings.until-formats.months"),
    TIME_UNTIL_DAYS("time-and-date-settings.until-formats.days-with-hours"),
    TIME_UNTIL_SOLO_DAYS("time-and-date-settings.until-formats.days"),
    TIME_UNTIL_HOURS("time-and-date-settings.until-formats.hours-with-minutes"),
    TIME_UNTIL_SOLO_HOURS("time-and-date-settings.until-formats.hours"),
    TIME_UNTIL_MINUTES("time-and-date-settings.until-formats.minutes-with-seconds"),
    TIME_UNTIL_SOLO_MINUTES("time-and-date-settings.until-formats.minutes"),
    TIME_UNTIL_SECONDS("time-and-date-settings.until-formats.seconds"),
    
    /**
     * The ago formats keep exactly one key per unit and have no two-unit variant, unlike the until
     * formats above.
     */
    TIME_AGO_YEARS("time-and-date-settings.ago-formats.years"),
    TIME_AGO_MONTHS("time-and-date-settings.ago-formats.months"),
    TIME_AGO_DAYS("time-and-date-settings.ago-formats.days"),
    TIME_AGO_HOURS("time-and-date-settings.ago-formats.hours"),
    TIME_AGO_MINUTES("time-and-date-settings.ago-formats.minutes"),
    TIME_AGO_SECONDS("time-and-date-settings.ago-formats.seconds"),
    
    //MySQL Settings
    MYSQL_ENABLED("mysql-settings.connection.enabled"),
    MYSQL_PATH("mysql-settings.connection.path"),
    MYSQL_DRIVER("mysql-settings.connection.driver"),
    MYSQL_VARIABLES("mysql-settings.connection.variables"),
    
    MYSQL_LOAD_DELAY("mysql-settings.sync-delay.load-delay"),
    
    MYSQL_HOST("mysql-settings.credentials.host"),
    MYSQL_PORT("mysql-settings.credentials.port"),
    MYSQL_NAME("mysql-settings.credentials.name"),
    MYSQL_USER("mysql-settings.credentials.user"),
    MYSQL_PASS("mysql-settings.credentials.pass");
    
    /**
     * Set once in the constructor. It is the full key from the file's root, for example
     * "mysql-settings.credentials.port" with its three levels.
     */
    private final String path;
    
    ConfigValue(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
    
    /**
     * Returns the same file id for every constant, whatever section its path starts in. All these
     * keys therefore resolve against the one config file.
     */
    public String getConfigId() {
        return ConfigManager.ConfigFileType.CONFIG.getId();
    }
}
