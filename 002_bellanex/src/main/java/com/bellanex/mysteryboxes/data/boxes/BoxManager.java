/*
 * Holds the static list of loaded boxes and looks them up by id, ignoring case. registerData
 * empties the list and rebuilds it. It makes sure the config/boxes folder exists, optionally
 * writes the default box files, then turns each .yml file into a Box whose id is the file name
 * without extension and spaces. Boxes are added whatever their status, so callers check getStatus
 * before use.
 */
package com.bellanex.mysteryboxes.data.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.xer.libs.ConfigAPI;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class BoxManager {

    /**
     * Copy-on-write, so iteration in getBox and elsewhere sees a stable snapshot while
     * registerData rebuilds the list.
     */
    private static final CopyOnWriteArrayList<Box> DATA_LIST = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<Box> getList() {
        return DATA_LIST;
    }

    /**
     * Returns the first box whose id equals the argument ignoring case, or null if none does.
     */
    public static Box getBox(String idToCheck) {
        return getList().stream()
                .filter(data -> data.getId().equalsIgnoreCase(idToCheck))
                .findFirst()
                .orElse(null);
    }

    public static void registerData() {
        try {
            // Because the list is cleared first, lookups made during a reload may miss boxes that
            // have not been added again yet.
            DATA_LIST.clear();

            //prepare folder
            File dataFolder = Main.getPlugin().getDataFolder();
            File boxesFolder = new File(dataFolder, "config/boxes");
            if (!boxesFolder.exists())
                boxesFolder.mkdirs();

            //create default boxes
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_BOXES))) {
                for (DefaultBox box : DefaultBox.values()) {
                    // Enum names become file names; e.g. HOLIDAY_BOX gives holiday-box.yml,
                    // registered as box_holiday-box.
                    String formatted = box.name().toLowerCase().replace("_", "-");
                    String idToReg = "box_" + formatted;
                    ConfigAPI.registerConfig(idToReg, formatted + ".yml", boxesFolder.getPath(), true, Main.getPlugin());
                }
            }

            // listFiles returns null when the folder cannot be read, and then nothing is loaded.
            File[] boxFiles = boxesFolder.listFiles();
            if (boxFiles == null) {
                Main.getPlugin().getLogger().log(Level.WARNING, "BOX: The files array is null.");
                return;
            }
            for (File file : boxFiles) {
                if (!file.isFile() || !file.getName().endsWith(".yml"))
                    continue;
                // For example, "Summer Box.yml" gives the id SummerBox and the config id
                // box_SummerBox.
                String fileName = file.getName().replace(".yml", "").replace(" ", "").trim(); // Remove spaces
                String configId = "box_" + fileName;

                //check if this ID is already used
                if (getBox(fileName) != null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "BOX: '" + fileName + "' is already registered.");
                    continue;
                }

                //register config file
                ConfigAPI.registerConfig(configId, file.getName(), boxesFolder.getPath(), false, Main.getPlugin());
                ConfigAPI.Config fullConfig = ConfigAPI.getConfig(configId);
                FileConfiguration configFile = fullConfig != null ? fullConfig.getFileConfig() : null;

                //create new instance
                if (fullConfig == null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "BOX: The config for '" + fileName + "' is null.");
                    continue;
                }
                Box data = new Box(fileName, configFile);

                //add to list
                DATA_LIST.add(data);
            }

        } catch (Exception exception) {
            // An exception ends the whole load; boxes added before it stay in the list.
            Main.getPlugin().getLogger().log(Level.WARNING, "BOX: Failed to register the data.", exception);
            return;
        }
    }

}
