/*
 * Keeps the in-memory registry of boxes and rebuilds it from the YAML files in the plugin's
 * config/boxes folder. registerData clears the list, can first write the default box files, and
 * then registers each .yml file through ConfigAPI and builds a Box from it. getBox looks up a box
 * by id, ignoring case. The list is a shared static, and getList returns the live list rather than
 * a copy.
 */
package com.bellanex.mysteryboxes.handlers.data.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libraries.ConfigAPI;

import org.bukkit.configuration.file.FileConfiguration;

public class BoxManager {

    private static final List<Box> DATA_LIST = new ArrayList<>();

    public static List<Box> getList() {
        return DATA_LIST;
    }

    /**
     * Returns the first box whose id matches, ignoring case, or null when none matches.
     */
    public static Box getBox(String boxId) {
        return getList().stream()
                .filter(box -> box.getId().equalsIgnoreCase(boxId))
                .findFirst()
                .orElse(null);
    }

    public static void registerData() {
        try {
            // Clearing first lets a reload replace the earlier boxes. If an exception occurs
            // midway, the list keeps only the boxes added before it.
            DATA_LIST.clear();

            File pluginFolder = Main.getPlugin().getDataFolder();
            File boxesFolder = new File(pluginFolder, "config/boxes");

            if (!boxesFolder.exists()) boxesFolder.mkdirs();

            // Boolean.TRUE.equals treats a null setting as false.
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_BOXES))) {
                for (DefaultBox defaultBox : DefaultBox.values()) {
                    // An enum constant such as MY_BOX becomes id "my-box", file "my-box.yml" and
                    // config id "box_my-box".
                    String boxId = defaultBox.name().toLowerCase().replace("_", "-");
                    String configId = "box_" + boxId;
                    String fileName = boxId + ".yml";
                    ConfigAPI.registerConfig(configId, fileName, boxesFolder.getPath(), true, Main.getPlugin());
                }
            }

            File[] files = boxesFolder.listFiles();
            if (files == null) {
                Main.getPlugin().getLogger().warning("The box files array is null.");
                return;
            }

            for (File file : files) {
                if (!file.isFile() || !file.getName().endsWith(".yml")) continue;

                // For example, "Rare Box.yml" gives the id "RareBox".
                String boxId = file.getName().replace(".yml", "").replace(" ", "").trim();
                String configId = "box_" + boxId;

                if (boxId.isEmpty()) {
                    String log = "Failed to register box %s (%s).";
                    Main.getPlugin().getLogger().warning(String.format(log, boxId, "The ID is empty"));
                    continue;
                }

                // Duplicates are found ignoring case, so "rare.yml" and "RARE.yml" cannot both
                // register. Which one wins depends on the order listFiles returns.
                if (getBox(boxId) != null) {
                    String log = "Failed to register box %s (%s).";
                    Main.getPlugin().getLogger().warning(String.format(log, boxId, "Already registered"));
                    continue;
                }

                ConfigAPI.registerConfig(configId, file.getName(), boxesFolder.getPath(), false, Main.getPlugin());

                ConfigAPI.Config config = ConfigAPI.getConfig(configId);
                FileConfiguration fileConfiguration = config != null ? config.getFileConfig() : null;

                if (config == null) {
                    String log = "Failed to register box %s (%s).";
                    Main.getPlugin().getLogger().warning(String.format(log, boxId, "The config is null"));
                    continue;
                }

                // The box is added whatever status its constructor left, including error and
                // disabled states. Only a null config is skipped above.
                DATA_LIST.add(new Box(boxId, fileConfiguration));
            }
        } catch (Exception e) {
            Main.getPlugin().getLogger().warning("An unexpected error has occurred!");
            Main.getPlugin().getLogger().warning("Send this error to the developer:");
            e.printStackTrace();
        }
    }
}
