/*
 * Keeps a static, shared registry of YAML configs, each a Config that pairs an id with a file and
 * the configuration loaded from it. registerConfig can first copy a bundled plugin resource to
 * disk, then loads it and returns any config already registered under the same id instead of
 * adding a duplicate. The bulk and named save and load calls pass through to Config and print
 * errors rather than throw them.
 */
package com.bellanex.xer.libs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigAPI {

	private static List<Config> configs = new ArrayList<Config>();

	public static List<Config> getConfigs() {
	    return configs;
	}

	public static Config getConfig(String configName) {
		for (Config config : configs) {
			if(config.getConfigId().equals(configName)) {
				return config;
			}
		}

		return null;
	}

	public static Config registerConfig(String configName, String fileName, String defaultConfigDir, boolean copy, JavaPlugin plugin) {
		return registerConfig(configName, null, fileName, defaultConfigDir, copy, plugin);
	}

	public static Config registerConfig(String configName, String dir, String fileName, String defaultConfigDir, boolean copy, JavaPlugin plugin) {
	    try {
	        File file = new File(defaultConfigDir, fileName);
	        // The resource path joins dir and fileName as written, so dir needs a trailing slash:
	        // "lang/" and "en.yml" give "lang/en.yml". The disk copy goes under defaultConfigDir.
	        InputStream stream = plugin.getResource(dir != null ? dir + fileName : fileName);

	        // The copy happens only when asked for, when nothing exists on disk yet and when the
	        // resource exists, so user edits are never overwritten.
	        if(copy && !file.exists() && stream != null) {
	            if(file.getParentFile() != null) file.getParentFile().mkdirs();
	            copyConfig(stream, file);
	        }

	        Config config = new Config(configName, file);

	        // Matching is by id alone, so a second registration with the same id returns the first
	        // Config even if its file differs.
	        for (Config sc : configs) {
                if (sc.equals(config)) return sc;
            }

	        configs.add(config);
			return config;
		} catch (Exception e) {
		    e.printStackTrace();
			return null;
		}
	}

	public static void unregisterConfig(String configName) {
		configs.remove(ConfigAPI.getConfig(configName));
	}

	public static void saveConfigs() {
	    try {
			// One try wraps the loop, so the first config that fails stops the rest.
			for (Config config : configs) config.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveConfig(String configName) {
	    Config config = getConfig(configName);
	    if(config == null) return;
	    try {
			config.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadConfigs() {
	    try {
			for (Config config : configs) config.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadConfig(String configName) {
	    Config config = getConfig(configName);
	    if(config == null) return;
	    try {
			config.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copyConfig(InputStream in, File file) {
		// Try-with-resources closes both streams, and a read of 0 or -1 ends the copy.
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
	        byte[] buf = new byte[1024];
	        int len;
	        while((len = input.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	    } catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static void clearConfig(String configName) {
		Config config = getConfig(configName);
	    if(config == null) return;
	    configs.remove(config);
	    // Swaps in a fresh Config re-read from disk, dropping unsaved in-memory changes and moving
	    // the entry to the end of the list. Callers holding the old object still see the old one.
	    configs.add(new Config(config.getConfigId(), config.getFile()));
	}

	// Rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable goes on unchanged, and writing
		// throw sneakyThrow(e) lets the compiler treat that path as ending.
		throw (T) thrown;
	}
	
	public static class Config {
		private String configId;
		private File file;
		private FileConfiguration fileConfig;

		private Config(String name, File file) {
			this.configId = name;
			this.file = file;
			// Loads at once, and a missing file gives an empty configuration.
			this.fileConfig = YamlConfiguration.loadConfiguration(file);
		}

		public String getConfigId() {
			return this.configId;
		}

		public File getFile() {
			return this.file;
		}

		public FileConfiguration getFileConfig() {
			return this.fileConfig;
		}

		/**
		 * Overloads rather than overrides Object.equals, so List.remove still matches by identity.
		 */
		public boolean equals(Config config) {
			return config.getConfigId().equals(configId);
		}
		
		public void save() {
			try {
				fileConfig.save(file);
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}
		
		public void load() {
			try {
				fileConfig.load(file);
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}
	}
}
