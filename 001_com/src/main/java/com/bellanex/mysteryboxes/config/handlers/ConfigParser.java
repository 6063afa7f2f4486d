/*
 * Static readers that pull values from ConfigAPI-registered files and pass every string through
 * translate, so numeric getters parse the translated text. Enum-keyed overloads cast the enum to
 * ConfigObject to get its config id and path. String-path overloads read the LANGUAGE file or a
 * given FileConfiguration. A file that is not registered gives null for strings, an empty list for
 * lists, false for booleans and zero for numbers.
 */
package com.bellanex.mysteryboxes.config.handlers;

import com.bellanex.mysteryboxes.config.files.ConfigValue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import libraries.ConfigAPI;
import libraries.iridium.IridiumColorAPI;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import utils.MessageUtils;

public class ConfigParser {
	
	private ConfigParser() {}
	
	public static Boolean getBoolean(Enum<?> value) {
		// parseBoolean returns false for null or for any text other than "true" (ignoring case),
		// so a missing key reads as false.
		return Boolean.parseBoolean(getString(value));
	}
	
	public static Integer getInt(Enum<?> value) {
		String string = getString(value);
		// A missing file or key gives 0, but non-numeric text makes parseInt throw
		// NumberFormatException; getFloat and getDouble behave the same way.
		if(string == null) return 0;
		return Integer.parseInt(string);
	}
	
	public static Float getFloat(Enum<?> value) {
		String string = getString(value);
		if(string == null) return 0F;
		return Float.parseFloat(string);
	}
	
	public static Double getDouble(Enum<?> value) {
		String string = getString(value);
		if(string == null) return 0d;
		return Double.parseDouble(string);
	}
	
	private static String translate(String string) {
		if(string == null) return string;
		// The marker is removed before centring, so "%center%&aHi" is centred as "&aHi" while its
		// & codes are still untranslated.
		if(string.contains("%center%")) {
			string = MessageUtils.formatCenter(string.replace("%center%", ""));
		}
		// & codes become Bukkit colour codes first, then IridiumColorAPI processes the result.
		return IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', string));
	}
	
	public static String getString(Enum<?> value) {
		// The argument must implement ConfigObject, or this cast throws ClassCastException.
		ConfigObject configValue = (ConfigObject)value;
		ConfigAPI.Config config = ConfigAPI.getConfig(configValue.getConfigId());
		if(config == null) return null;
		return translate(config.getFileConfig().getString(configValue.getPath()));
	}
	
	public static Map<ConfigValue, String> getStringValues(Enum<?>[] configValues) {
		// Each element must be a ConfigValue; the map is keyed by enum order, and a repeated
		// element simply overwrites its own entry.
		Map<ConfigValue, String> stringValues = new EnumMap<>(ConfigValue.class);
		for(Enum<?> value : configValues) stringValues.put((ConfigValue)value, getString(value));
		return stringValues;
	}
	
	public static List<String> getStringList(Enum<?> value) {
		ConfigObject configValue = (ConfigObject)value;
		ConfigAPI.Config config = ConfigAPI.getConfig(configValue.getConfigId());
		if(config == null) return new ArrayList<>();
		FileConfiguration fileConfiguration = config.getFileConfig();
		List<String> newStringList = new ArrayList<>();
		// Each entry is translated on its own, so a %center% marker applies per line.
		for(String string : fileConfiguration.getStringList(configValue.getPath())) newStringList.add(translate(string));
		return newStringList;
	}
	
	public static String getString(String path) {
		// Path-based lookups always read the LANGUAGE file.
		FileConfiguration fileConfiguration = ConfigFile.LANGUAGE.getFile();
		if(fileConfiguration == null) return null;
		return getString(fileConfiguration, path);
	}
	
	public static String getString(FileConfiguration fileConfiguration, String path) {
		if(fileConfiguration == null) return null;
		return translate(fileConfiguration.getString(path));
	}
	
	public static List<String> getStringList(String path) {
		FileConfiguration fileConfiguration = ConfigFile.LANGUAGE.getFile();
		if(fileConfiguration == null) return new ArrayList<>();
		return getStringList(fileConfiguration, path);
	}
	
	public static List<String> getStringList(FileConfiguration fileConfiguration, String path) {
		if(fileConfiguration == null) return new ArrayList<>();
		List<String> newStringList = new ArrayList<>();
		for(String string : fileConfiguration.getStringList(path)) newStringList.add(translate(string));
		return newStringList;
	}

}
