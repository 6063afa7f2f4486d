/*
 * Keeps one static list of every loot read from the YAML files in the plugin's config/loots
 * folder. registerData rebuilds that list from scratch: it optionally writes the default loot
 * files, then registers each .yml file with ConfigAPI. It creates one Loot per key under that
 * file's loot-creator section, disabled or failed loots included. getList and getLoot only read
 * the list, so they see nothing before registerData has run, and only a partial list if it stopped
 * early.
 */
package com.bellanex.mysteryboxes.handlers.data.loots;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libraries.ConfigAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class LootManager {

    // Stores the loot list
    private final static List<Loot> DATA_LIST = new ArrayList<>();

    /**
     * Gets the loot list
     */
    public static List<Loot> getList() { return DATA_LIST; }

    /**
     * Gets a loot by its id
     * @param id The id of the loot
     */
    public static Loot getLoot(String id) {
        // Matches ignoring case and returns the first loot in list order, or null when none
        // matches; when two files define the same key, the one added first wins.
        return getList().stream().filter(loot -> loot.getId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    /**
     * Registers all loot files.
     */
    public static void registerData() {
        try {
            // Clearing first makes repeated calls rebuild rather than append. If an exception
            // stops the loop below, the list keeps only the loots added before it.
            DATA_LIST.clear();
            File dataFolder = Main.getPlugin().getDataFolder();
            File folder = new File(dataFolder, "config/loots");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Generate default configurations
            if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_LOOTS)) {
                for (DefaultLoot loot : DefaultLoot.values()) {
                    // COMMON_LOOT becomes common-loot, registered under the key loot_common-loot
                    // as common-loot.yml in the loots folder.
                    String registerName = loot.name().toLowerCase().replace("_", "-");
                    ConfigAPI.registerConfig("loot_" + registerName, registerName + ".yml", folder.getPath(), true, Main.getPlugin());
                }
            }
            File[] lootFiles = folder.listFiles();
            // listFiles returns null when the path is not a readable directory, and the list then
            // stays empty.
            if (lootFiles == null) {
                Main.getPlugin().getLogger().warning("The loot files array is null.");
                return;
            }
            List<String> registeredFileIds = new ArrayList<>();
            for (File file : lootFiles) {
                // Subfolders and files not ending in .yml are ignored.
                if (!file.isFile() || !file.getName().endsWith(".yml")) continue;

                // "My Loot.yml" gives the id "MyLoot".
                String lootId = file.getName().replace(".yml", "").replace(" ", "").trim();
                // For a default file such as common-loot.yml this yields loot_common-loot, the
                // same key used when writing the defaults above.
                String registerName = "loot_" + lootId;
                // A file named only .yml, or spaces followed by .yml, gives an empty id and is
                // reported instead of registered.
                if (!lootId.isEmpty()) {
                    // The file-derived id is checked against the ids of earlier files.
                    if (!registeredFileIds.contains(lootId)) {
                        registeredFileIds.add(lootId);
                        ConfigAPI.registerConfig(registerName, file.getName(), folder.getPath(), false, Main.getPlugin());
                        ConfigAPI.Config config = ConfigAPI.getConfig(registerName);
                        FileConfiguration configFile = config != null ? config.getFileConfig() : null;
                        if (config != null) {
                            ConfigurationSection section = configFile.getConfigurationSection("loot-creator");
                            // A file without a loot-creator section is skipped and the next file is read.
                            if (section == null) continue;
                            // getKeys(false) takes only the direct children of loot-creator, so
                            // each becomes one Loot sharing this file's configuration. The Loot id
                            // comes from the key, not from the file name.
                            for (String id : section.getKeys(false)) {
                                Loot loot = new Loot(id, configFile);
                                DATA_LIST.add(loot);
                            }
                        } else {
                            Main.getPlugin().getLogger().warning("Failed to register loot " + lootId + " (The config is null).");
                        }
                    } else {
                        Main.getPlugin().getLogger().warning("Failed to register loot " + lootId + " (Already registered).");
                    }
                } else {
                    Main.getPlugin().getLogger().warning("Failed to register loot " + lootId + " (The ID is empty).");
                }
            }
        } catch (Exception exception) {
            // One exception ends registration for every remaining file.
            Main.getPlugin().getLogger().warning("Failed to register loots.");
            exception.printStackTrace();
        }
    }
}
