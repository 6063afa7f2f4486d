/*
 * Reads typed values from registered config files, either for enum constants that implement
 * ConfigObject or from the language file by plain path. Every string read passes through
 * HexColor.translateColors. The typed getters funnel through getValue, which falls back to a
 * default when the value is absent, is a section, or fails to parse as a number.
 */
package com.bellanex.mysteryboxes.config.handlers;

import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.xer.formatting.HexColor;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigParser {

    private ConfigParser() {/* This utility class should not be instantiated */}

    /**
     * The parser receives the color-translated string. A null result from the parser also yields
     * def. Only NumberFormatException is caught, so any other exception passes to the caller. For
     * example, getInt on "abc" returns 0.
     */
    public static <T> T getValue(Enum<?> enumeration, Function<String, T> function, T def) {
        String result = getString(enumeration);

        if (result == null) {
            return def;
        }

        try {
            T apply = function.apply(result);
            return apply != null ? apply : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Boolean.parseBoolean does not throw, so any text other than "true" (in any letter case),
     * such as "yes", gives false.
     */
    public static Boolean getBoolean(Enum<?> enumeration) {
        return getValue(enumeration, Boolean::parseBoolean, false);
    }

    public static Integer getInt(Enum<?> enumeration) {
        return getValue(enumeration, Integer::parseInt, 0);
    }

    public static Long getLong(Enum<?> enumeration) {
        return getValue(enumeration, Long::parseLong, 0L);
    }

    public static Float getFloat(Enum<?> enumeration) {
        return getValue(enumeration, Float::parseFloat, 0.0F);
    }

    public static Double getDouble(Enum<?> enumeration) {
        return getValue(enumeration, Double::parseDouble, 0.0D);
    }

    /**
     * The argument must implement ConfigObject, or the cast throws ClassCastException. Returns
     * null when the file isn't registered or when the path names a section rather than a value.
     */
    public static String getString(Enum<?> enumeration) {

        final ConfigObject configEnum = (ConfigObject) enumeration;
        final ConfigAPI.Config config = ConfigAPI.getConfig(configEnum.getConfigId());

        if(config == null)
            return null;

        final FileConfiguration configuration = config.getFileConfig();
        final String path = configEnum.getPath();

        if (configuration.isConfigurationSection(path))
            return null;

        return HexColor.translateColors(configuration.getString(path));
    }

    /**
     * Every array element must be a ConfigValue constant. Entries whose string is missing are
     * stored with a null value, which EnumMap allows.
     */
    public static Map<ConfigValue, String> getStringValues(Enum<?>[] values) {
        Map<ConfigValue, String> configMap = new EnumMap<>(ConfigValue.class);
        Arrays.stream(values).forEach(enumeration -> configMap.put((ConfigValue) enumeration, getString(enumeration)));

        return configMap;
    }

    /**
     * A missing file gives a new mutable list, but a section path gives the immutable
     * Collections.emptyList(). Callers must therefore copy the result before adding to it.
     */
    public static List<String> getStringList(Enum<?> enumeration) {

        final ConfigObject configEnum = (ConfigObject) enumeration;
        final ConfigAPI.Config config = ConfigAPI.getConfig(configEnum.getConfigId());

        if(config == null)
            return new ArrayList<>();

        final FileConfiguration configuration = config.getFileConfig();
        final String path = configEnum.getPath();

        if (configuration.isConfigurationSection(path))
            return Collections.emptyList();

        final List<String> result = new ArrayList<>();
        configuration.getStringList(path).forEach(val -> result.add(HexColor.translateColors(val)));

        return result;
    }

    /**
     * Unlike the enum overload, this does not check whether the path is a section. A null
     * configuration returns null.
     */
    public static String getString(FileConfiguration configuration, String path) {

        if(configuration == null)
            return null;
        return HexColor.translateColors(configuration.getString(path));
    }

    /**
     * Plain paths always resolve against the LANGUAGE file.
     */
    public static String getString(String path) {

        final FileConfiguration configuration = ConfigFile.LANGUAGE.getFileConfig();

        if(configuration == null)
            return null;
        return getString(configuration, path);
    }

    public static List<String> getStringList(String path) {

        final FileConfiguration configuration = ConfigFile.LANGUAGE.getFileConfig();

        if(configuration == null)
            return Collections.emptyList();
        return getStringList(configuration, path);
    }

    /**
     * A null configuration or a section path gives an immutable empty list. Otherwise each entry
     * is color-translated into a new list.
     */
    public static List<String> getStringList(FileConfiguration configuration, String path) {

        if(configuration == null || configuration.isConfigurationSection(path))
            return Collections.emptyList();

        final List<String> result = new ArrayList<>();
        configuration.getStringList(path).forEach(val -> result.add(HexColor.translateColors(val)));

        return result;
    }
}
