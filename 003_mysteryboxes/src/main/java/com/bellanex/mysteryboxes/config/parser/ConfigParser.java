package com.bellanex.mysteryboxes.config.parser;

import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.libraries.iridium.IridiumColorAPI;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigParser {

	/**
	 * Get a boolean from the config
	 * @param option Option to parse.
	 * @return Boolean from config
	 */
	public static Boolean getBoolean(Enum<?> option) {

		// A missing key or file gives null, which parses to false. Only "true", in any case, gives
		// true.
		return Boolean.parseBoolean(getString(option));

	}

	/**
	 * Get a integer from the config
	 * @param option Option to parse.
	 * @return Integer from config
	 */
	public static Integer getInt(Enum<?> option) {
		
		String s = getString(option);
		// A missing key or file gives 0. A non-numeric value throws NumberFormatException, which
		// is not caught here.
		if (s == null) return 0;

		
		return Integer.parseInt(s);

	}
	
	/**
	 * Get a float from the config
	 * @param option Option to parse.
	 * @return Float from config
	 */
	public static Float getFloat(Enum<?> option) {

		String s = getString(option);
		if (s == null) return 0f;


		return Float.parseFloat(s);


	}
	
	/**
	 * Get a double from the config
	 * @param option Option to parse.
	 * @return Double from config
	 */
	public static Double getDouble(Enum<?> option) {

		String s = getString(option);
		if (s == null) return 0d;

		
		return Double.parseDouble(s);

	}

	/**
	 * Get a string from the config
	 * @param option Option to parse.
	 * @return String from config
	 */
	public static String getString(Enum<?> option) {
		
		try {
			
			// The option must implement ConfigObject. Otherwise the cast throws
			// ClassCastException, which the catch below does not handle.
			ConfigObject co = (ConfigObject) option;
			ConfigAPI.Config cf = ConfigAPI.getConfig(co.getConfigId());

			if (cf == null) return null;
			
			String s = cf.getFileConfig().getString(co.getPath());
			if (s == null) return null;

			// The "&center&" marker may appear anywhere. It is removed and the text is centered
			// before '&' codes are translated and Iridium tags processed.
			if (s.contains("&center&"))
				s = MessageUtils.formatCenter(s.replace("&center&", ""));

			return IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', s));
			
		} catch (NullPointerException ignored) { return null; }

	}

	/**
	 * Get a string from the config
	 * @param option Option to parse.
	 * @return List of Strings from config
	 */
	public static List<String> getStringList(Enum<?> option) {
		
		try {
			
			ConfigObject co = (ConfigObject) option;
			
			ConfigAPI.Config cf = ConfigAPI.getConfig(co.getConfigId());
			if (cf == null) return new ArrayList<>();
			
			FileConfiguration fc = cf.getFileConfig();
			// Each entry gets the same processing as getString. A missing key or file yields an
			// empty list, never null.
			List<String> list = fc.getStringList(co.getPath()), list_temp = new ArrayList<>();
			
			// Process & Return \\
			for (String s : list) {
				
				if (s.contains("&center&")) s = MessageUtils.formatCenter(s.replace("&center&", ""));
				
				list_temp.add(IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', s)));
				
			}
			
			return list_temp;
			
		} catch (NullPointerException ignored) { return new ArrayList<>(); }
		
	}
	
	// Parse string manually \\
	/** Overload used to parse a manually inserted string **/
	
	// String \\
	public static String getString(String path) {
		
		// The String-path overloads read only from the LANGUAGE file.
		FileConfiguration fc = ConfigManager.ConfigFileType.LANGUAGE.getFile();
		if (fc == null) return null;
		
		return getString(fc, path);
		
	}
	
	/**
	 * This is the same processing as the enum overload, but without catching NullPointerException.
	 */
	public static String getString(FileConfiguration fc, String path) {
		
		if (fc == null) return null;
		
		String s = fc.getString(path);
		if (s == null) return null;

		if (s.contains("&center&"))
			s = MessageUtils.formatCenter(s.replace("&center&", ""));

		return IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', s));
		
	}
	

	// String List \\
	public static List<String> getStringList(String path) {
		
		FileConfiguration fc = ConfigManager.ConfigFileType.LANGUAGE.getFile();
		if (fc == null) return new ArrayList<>();
		
		return getStringList(fc, path);
		
	}
	
	// Return implementation \\
	/** Parse string by providing actual file configuration **/
	public static List<String> getStringList(FileConfiguration fc, String path) {
		
		if (fc == null) return new ArrayList<>();
		
		List<String> list = fc.getStringList(path), list_temp = new ArrayList<>();
		
		// Process & Return \\
		for (String s : list) {
			
			if (s.contains("&center&")) s = MessageUtils.formatCenter(s.replace("&center&", ""));
			
			list_temp.add(IridiumColorAPI.process(ChatColor.translateAlternateColorCodes('&', s)));
			
		}
		
		return list_temp;
		
	}
	
}
