/*
 * Keeps the static registry of boxes loaded from the plugin's config/boxes folder. registerBoxes
 * rebuilds the list from scratch, optionally writing the default box files first, then builds a
 * Box for each valid .yml file. getBox then looks boxes up by id. Boxes are added whatever their
 * status, so callers must check getBoxStatus themselves.
 */
package com.bellanex.mysteryboxes.core.managers.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class BoxManager {

    /**
     * Shared mutable list. getBoxList returns the list itself, so callers see each rebuild.
     */
    private static final List<Box> boxList = new ArrayList<>();

    public static List<Box> getBoxList() {
        return boxList;
    }

    /**
     * Ids are stored in lowercase, and the comparison ignores case. Returns null when nothing
     * matches. If two files reduce to the same id, the one listed first wins.
     */
    public static Box getBox(String id) {
        return getBoxList().stream()
                .filter(box -> box.getBoxId().equalsIgnoreCase(id))
                .findFirst().orElse(null);
    }

    public static void registerBoxes() {
        try {
            // Clearing first lets this method be called again to reload. Boxes from the previous
            // load are discarded even if the reload fails part way.
            boxList.clear();

            File dataFolder = Main.getPlugin().getDataFolder();
            File boxesFolder = new File(dataFolder, "config/boxes");

            if (!boxesFolder.exists()) {
                boxesFolder.mkdirs();
            }

            // Default files are written before the folder is listed, so they are picked up in the
            // same pass.
            if (ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_BOXES)) {
                Box.DefaultBox[] defaultBoxes = Box.DefaultBox.values();

                for (Box.DefaultBox m_Box : defaultBoxes) {
                    String boxId = m_Box.name().toLowerCase().replace("_", "-");
                    ConfigAPI.registerConfig("box_" + boxId, boxId + ".yml", boxesFolder.getPath(), true, Main.getPlugin());
                }
            }

            // listFiles returns null when the path is not a readable directory, and then no box is
            // registered.
            File[] boxFiles = boxesFolder.listFiles();
            if (boxFiles == null) {
                Main.getPlugin().getLogger().warning("[BOX] The box files array is NULL");
                return;
            }

            File[] m_BoxFiles = boxFiles;
            for (File m_Box : m_BoxFiles) {
                if (!m_Box.isFile() || !m_Box.getName().endsWith(".yml")) {
                    continue;
                }
                // Every .yml file in the folder is read as a box. "Summer Box!.yml" gives "summerbox";
                // only letters, digits and hyphens survive.
                String m_BoxId = m_Box.getName().replace(".yml", "").trim().toLowerCase().replaceAll("[^a-zA-Z0-9-]", "");
                if (m_BoxId.isEmpty()) {
                    Main.getPlugin().getLogger().warning("[BOX] Failed to register " + m_BoxId);
                    Main.getPlugin().getLogger().warning("[BOX] The ID must only contain letters and numbers");
                    // This file is skipped; the files after it are still registered.
                    continue;
                }

                // Registration uses the name of the file just listed.
                ConfigAPI.registerConfig("box_" + m_BoxId, m_Box.getName(), boxesFolder.getPath(), false, Main.getPlugin());
                ConfigAPI.Config boxConfig = ConfigAPI.getConfig("box_" + m_BoxId);
                if (boxConfig == null) {
                    Main.getPlugin().getLogger().warning("[BOX] Failed to register " + m_BoxId);
                    Main.getPlugin().getLogger().warning("[BOX] The box config for " + m_BoxId + " is NULL");
                    continue;
                }

                FileConfiguration fileConfiguration = boxConfig.getFileConfig();
                Box box = new Box(m_BoxId, fileConfiguration);
                boxList.add(box);
            }
        } catch (Exception ex) {
            Main.getPlugin().getLogger().warning("An unexpected error has occurred!");
            Main.getPlugin().getLogger().warning("Send this error to the developer:");
            ex.printStackTrace();
        }
    }


}
