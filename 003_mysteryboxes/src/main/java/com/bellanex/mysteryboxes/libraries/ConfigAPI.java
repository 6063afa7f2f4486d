/*
 * Keeps a static registry of YAML configs by id. Registering can first copy a bundled plugin
 * resource to disk, then wraps the file in a Config whose FileConfiguration is read when it is
 * built. Callers then look configs up by id and save or load one of them or all of them. A
 * registration with an id already taken is dropped, and errors are printed rather than thrown.
 */
package com.bellanex.mysteryboxes.libraries;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

//api for simplifying config creating, registration, saving, loading, etc
public class ConfigAPI {

    /**
     * Shared list in registration order; getConfigs hands out this same list, so changes made
     * through it change the registry.
     */
    private static List<Config> configs = new ArrayList<>();

    public static List<Config> getConfigs() { return configs; }

    //gets a registered config by id, null if not registered
    public static Config getConfig(String configId) {
        for(Config config:configs) {
            if(config.getConfigId().equals(configId)) {
                return config;
            }
        }
        return null;
    }

    //registers a given config to have certain functionality
    public static void registerConfig(String configId, String fileName, String resPath, boolean generateFile, JavaPlugin plugin) {
        registerConfig(configId, null, fileName, resPath, generateFile, plugin);
    }
    /**
     * resourcePath is joined to fileName with no separator, so it needs its own trailing slash,
     * e.g. "lang/" + "en.yml" gives "lang/en.yml"; the other overload passes null to use fileName
     * alone.
     */
    public static void registerConfig(String configId, String resourcePath, String fileName, String resPath, boolean generateFile, JavaPlugin plugin) {
        try {
            //load the file
            File file = new File(resPath, fileName);
            String path = resourcePath == null ? fileName : resourcePath + fileName;
            InputStream stream = plugin.getResource(path);
            //generate the file if it doesn't exist
            if(generateFile && !file.exists() && stream != null) {
                if(file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                copyConfig(stream, file);
            } else if(stream != null) {
                stream.close();
            }
            // The file is read here, before the duplicate check, so a duplicate registration reads
            // it and then discards the result.
            Config config = new Config(configId, file);

            //check if it's already registered
            for (Config c : configs) {
                if(c.equals(config)) {
                    //config already registered
                    return;
                }
            }
            //register config
            configs.add(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //unregisters a given config
    public static void unregisterConfig(String configId) {
        // An unknown id makes getConfig return null, and remove(null) then changes nothing.
        configs.remove(getConfig(configId));
    }

    //saves all registered configs
    public static void saveConfigs() {
        try {
            // One try wraps the loop, so the first failing save stops it and later configs go
            // unsaved.
            for(Config config:configs) {
                config.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //saves a given config
    public static void saveConfig(String configId) {
        Config config = getConfig(configId);
        if(config == null) {
            return;
        }
        try {
            config.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //loads all configs
    public static void loadConfigs() {
        try {
            // As with saving, one failed load aborts the remaining loads.
            for(Config config:configs) {
                config.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //loads a given config
    public static void loadConfig(String configId) {
        Config config = getConfig(configId);
        if(config == null) {
            return;
        }
        try {
            config.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //copies the bundled resource to the given file; failures propagate to the caller
    private static void copyConfig(InputStream fromIn, File to) throws IOException {
        try (InputStream in = fromIn;
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Replaces a config with a freshly loaded one from its file, discarding unsaved changes.
     */
    public static void clearConfig(String configId) {
        Config conf = ConfigAPI.getConfig(configId);
        if(conf == null) {
            return;
        }
        // The replacement re-reads the file and goes to the end of the list; anyone holding the
        // old Config keeps its old values.
        configs.remove(conf);
        configs.add(new Config(conf.getConfigId(), conf.getFile()));
    }


    public static class Config {

        private String configId;
        private File file;
        private FileConfiguration fileConfig;

        private Config(String configId, File file) {
            this.configId = configId;
            this.file = file;
            this.fileConfig = YamlConfiguration.loadConfiguration(file);
        }

        public String getConfigId() { return this.configId; }
        public File getFile() { return this.file; }
        public FileConfiguration getFileConfig() { return this.fileConfig; }

        /**
         * Overloads rather than overrides Object.equals, so list remove and contains use identity;
         * only the loop in registerConfig compares ids this way.
         */
        public boolean equals(Config config) {
            return config.getConfigId().equals(configId);
        }

        public void save() throws IOException {
            fileConfig.save(file);
        }

        public void load() throws IOException, InvalidConfigurationException {
            fileConfig.load(file);
        }
    }

}
