/*
 * Builds the in-memory loot list from every .yml file in the plugin's config/loots folder,
 * optionally generating the default loot files first. registerData clears the shared list,
 * registers each file with ConfigAPI under "loot_" plus its id, and creates one Loot per key under
 * that file's loot-creator section. getLoot then searches the list by id, ignoring case. A loot
 * whose settings failed to load still joins the list, carrying an error status.
 */
package com.bellanex.mysteryboxes.data.loots;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.xer.libs.ConfigAPI;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class LootManager {

    /**
     * Copy-on-write lets lookups iterate during a reload, though they may briefly see fewer loots.
     */
    private static final CopyOnWriteArrayList<Loot> DATA_LIST = new CopyOnWriteArrayList<>();
    public static CopyOnWriteArrayList<Loot> getList() {
        return DATA_LIST;
    }

    /**
     * Gets the loot for the id.
     * @param id The id of the loot.
     * @return The loot.
     */
    public static Loot getLoot(String id) {
        // Returns the first loot whose id matches ignoring case, or null.
        return getList().stream().filter(loot -> loot.getId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }

    /**
     * Registers the loot data.
     */
    @SuppressWarnings("ConstantConditions")
    public static void registerData() {
        try {
            DATA_LIST.clear();
            // Gets the loots folder.
            File dataFolder = Main.getPlugin().getDataFolder();
            File lootsFolder = new File(dataFolder, "config/loots");
            // If the folder still cannot be created, listFiles returns null and the check below
            // stops registration.
            if (!lootsFolder.exists()) lootsFolder.mkdirs();

            // Generates the default configs.
            if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_LOOTS)) {
                for (DefaultLoot loot: DefaultLoot.values()) {
                    // COMMON_LOOT_GROUP becomes "common-loot-group", so its key and file later
                    // match those the scan loop derives from common-loot-group.yml.
                    String configId = loot.name().toLowerCase().replace("_", "-");
                    ConfigAPI.registerConfig("loot_"+configId, configId+".yml", lootsFolder.getPath(), true, Main.getPlugin());
                }
            }

            File[] lootFiles = lootsFolder.listFiles();
            if (lootFiles == null) {
                Main.getPlugin().getLogger().log(Level.WARNING, "LOOT: The files array is null.");
                return;
            }

            // Goes through each file in the loots folder.
            Set<String> registeredIds = new HashSet<>();
            for (File lootFile : lootFiles) {
                if (!lootFile.isFile() || !lootFile.getName().endsWith(".yml"))
                    continue;
                // Spaces and every ".yml" are removed: "Summer Loot.yml" gives the id
                // "SummerLoot".
                String id = lootFile.getName().replace(".yml", "").replace(" ", "").trim();
                String configKey = "loot_"+id;

                // Ids are compared lowercased, so on a case-sensitive file system "Gems.yml" and
                // "gems.yml" collide and the later one is skipped.
                if (!registeredIds.add(id.toLowerCase())) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "LOOT: '"+id+"' is already registered.");
                    continue;
                }

                ConfigAPI.registerConfig(configKey, lootFile.getName(), lootsFolder.getPath(), false, Main.getPlugin());
                ConfigAPI.Config config = ConfigAPI.getConfig(configKey);
                FileConfiguration configuration = config != null ? config.getFileConfig() : null;
                if (config == null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "LOOT: The config for '"+id+"' is null.");
                    continue;
                }

                ConfigurationSection configurationSection = configuration.getConfigurationSection("loot-creator");
                // A file without a loot-creator section adds no loots and logs nothing.
                if (configurationSection == null) continue;

                Set<String> lootIds = configurationSection.getKeys(false);
                for (String lootId : lootIds) {
                    // The config id passed here is the full file name with its extension, not the
                    // trimmed id.
                    Loot loot = new Loot(lootId, lootFile.getName(), configuration);
                    DATA_LIST.add(loot);
                }
            }
        } catch (Exception e) {
            // Any exception stops the scan of the remaining files; loots already added stay
            // registered.
            Main.getPlugin().getLogger().log(Level.WARNING, "LOOT: Failed to register the data.", e);
        }
    }
}
