/*
 * Loads one box from its YAML configuration into typed settings groups and a table of loot
 * chances. The constructor reads box-settings first and stops early if the box is disabled or
 * broken. Otherwise it reads the opening, crafting, gifting and particle sections, then the
 * assigned loots. The inner settings classes read the outer configFile and write the outer
 * boxStatus, so the file must be assigned before any of them is created.
 */
package com.bellanex.mysteryboxes.core.managers.boxes;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Box {

    private FileConfiguration configFile;

    private String boxId;
    /**
     * Starts as ENABLED and is overwritten by any section that fails. Nothing resets it, so when
     * several sections fail, the last one to fail decides the value.
     */
    private BoxStatus boxStatus;
    /**
     * Maps each loot to its chance as read from the config. A loot id listed twice keeps only the
     * last chance.
     */
    private Map<Loot, Double> loots;

    private BoxSettings boxSettings;
    private OpeningSettings openingSettings;
    private CraftingSettings craftingSettings;
    private GiftingSettings giftingSettings;
    private ParticleSettings particleSettings;

    public Box(String boxId, FileConfiguration fileConfiguration) {
        // With an empty id, every other field stays null, including the settings groups and the
        // loot map returned by the getters.
        if (boxId.isEmpty()) {
            boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
            return;
        }

        this.boxId = boxId;
        this.configFile = fileConfiguration;
        this.boxStatus = BoxStatus.ENABLED;
        this.loots = new HashMap<>();

        boxSettings = new BoxSettings();
        // Only a box whose settings loaded without error can be marked DISABLED. A disabled box
        // skips the remaining sections, so their getters return null.
        if (boxStatus != BoxStatus.ERROR_BOX_SETTINGS && !getBoxSettings().enabled) {
            boxStatus = BoxStatus.DISABLED;
            return;
        }
        if (boxStatus == BoxStatus.ERROR_BOX_SETTINGS) {
            return;
        }

        openingSettings = new OpeningSettings();
        craftingSettings = new CraftingSettings();
        giftingSettings = new GiftingSettings();
        particleSettings = new ParticleSettings();

        // An entry such as "id:common;chance:50" loses its prefixes and splits into ["common",
        // "50"]. An unknown loot id is skipped silently. A loot that is not ENABLED, or an entry
        // without a chance, marks the box as a loot error but is still added, with chance 0 when
        // the chance is missing. A chance that fails to parse aborts the remaining entries.
        try {
            for (String m_Loot : configFile.getStringList("opening-settings.loots-assigned")) {
                m_Loot = m_Loot.replace("id:", "");
                m_Loot = m_Loot.replace("chance:", "");

                String[] m_LootData = m_Loot.split(";");
                Loot loot = LootManager.getLoot(m_LootData[0]);
                if (loot == null) {
                    continue;
                }
                if (loot.getLootStatus() != Loot.LootStatus.ENABLED) {
                    boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
                }
                if (m_LootData.length < 2) {
                    boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
                }

                double chance = 0;
                if (m_LootData.length == 2) {
                    chance = Double.parseDouble(m_LootData[1]);
                }
                loots.put(loot, chance);
            }
            // Also reached when every listed id was unknown, because skipped entries add nothing
            // to the map.
            if (loots.size() == 0) {
                boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
            }
        } catch (Exception ex) {
            boxStatus = BoxStatus.ERROR_LOOT_SETTINGS;
        }
    }

    /**
     * Holds the core display and ordering settings. Any exception while reading marks the box as
     * ERROR_BOX_SETTINGS.
     */
    public class BoxSettings {

        public boolean enabled;
        public int priority;
        public String name;
        public List<String> description;

        public Material type;
        public String playerHead;
        public String customHead;

        BoxSettings() {
            try {
                String m_Path = "box-settings.";
                enabled = configFile.getBoolean(m_Path + "enabled");
                priority = configFile.getInt(m_Path + "priority");
                description = ConfigParser.getStringList(configFile, m_Path + "description");
                name = ConfigParser.getString(configFile, m_Path + "name");
                // A missing or empty name gets a visible placeholder text, so items built from a
                // broken box still show something.
                if (name == null || name.isEmpty()) {
                    name = "\u00a7c\u26a0 The name is null";
                    boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
                }

                // matchMaterial returns null for a name that is not a known material, so type can
                // be null without raising an error.
                type = Material.matchMaterial(ConfigParser.getString(configFile, m_Path + "type"));
                playerHead = ConfigParser.getString(configFile, m_Path + "player-head");
                customHead = ConfigParser.getString(configFile, m_Path + "custom-head");
            } catch (Exception ex) {
                boxStatus = BoxStatus.ERROR_BOX_SETTINGS;
            }
        }
    }

    public class OpeningSettings {

        public boolean canBeOpened;

        public Theme.ThemeType forceTheme;

        /**
         * A missing force-theme key is compared as the text "null". forceTheme stays null unless a
         * ThemeType name matches, ignoring case.
         */
        OpeningSettings() {
            try {
                String m_Path = "opening-settings.";
                canBeOpened = configFile.getBoolean(m_Path + "can-be-opened");

                String forceThemeText = configFile.getString(m_Path + "force-theme");
                if (forceThemeText == null) {
                    forceThemeText = "null";
                }
                for (Theme.ThemeType type : Theme.ThemeType.values()) {
                    if (forceThemeText.equalsIgnoreCase(type.name())) {
                        forceTheme = type;
                    }
                }
            } catch (Exception ex) {
                boxStatus = BoxStatus.ERROR_OPENING_SETTINGS;
            }
        }
    }

    public class CraftingSettings {

        public boolean showInMenu;
        public boolean canBeCrafted;

        public int dustCost;

        /**
         * dustCost is taken as-is, with no range check, unlike dustReward below.
         */
        CraftingSettings() {
            try {
                String m_Path = "crafting-settings.";
                showInMenu = configFile.getBoolean(m_Path + "show-in-menu");
                canBeCrafted = configFile.getBoolean(m_Path + "can-be-crafted");
                dustCost = configFile.getInt(m_Path + "dust-cost");
            } catch (Exception ex) {
                boxStatus = BoxStatus.ERROR_CRAFTING_SETTINGS;
            }
        }
    }

    public class GiftingSettings {

        public boolean showInMenu;
        public boolean canBeGifted;

        public int dustReward;

        GiftingSettings() {
            try {
                String m_Path = "gifting-settings.";
                showInMenu = configFile.getBoolean(m_Path + "show-in-menu");
                canBeGifted = configFile.getBoolean(m_Path + "can-be-gifted");
                dustReward = configFile.getInt(m_Path + "dust-reward");

                // Negative rewards are rejected. Zero is accepted.
                if (dustReward < 0) {
                    boxStatus = BoxStatus.ERROR_GIFTING_SETTINGS;
                }
            } catch (Exception ex) {
                boxStatus = BoxStatus.ERROR_GIFTING_SETTINGS;
            }
        }
    }

    public class ParticleSettings {

        public List<String> spiralParticles;
        public List<String> explosionParticles;
        public List<String> idleParticles;

        /**
         * Reads three particle lists. The getter for this group is getAnimationSettings.
         */
        ParticleSettings() {
            try {
                String m_Path = "particle-settings.";
                spiralParticles = ConfigParser.getStringList(configFile, m_Path + "spiral-particles");
                explosionParticles = ConfigParser.getStringList(configFile, m_Path + "explosion-particles");
                idleParticles = ConfigParser.getStringList(configFile, m_Path + "idle-particles");
            } catch (Exception ex) {
                boxStatus = BoxStatus.ERROR_PARTICLE_SETTINGS;
            }
        }
    }

    public FileConfiguration getConfigFile() {
        return configFile;
    }

    public String getBoxId() {
        return boxId;
    }

    public BoxStatus getBoxStatus() {
        return boxStatus;
    }

    public Map<Loot, Double> getLoots() {
        return loots;
    }

    public BoxSettings getBoxSettings() {
        return boxSettings;
    }

    public OpeningSettings getOpeningSettings() {
        return openingSettings;
    }

    public CraftingSettings getCraftingSettings() {
        return craftingSettings;
    }

    public GiftingSettings getGiftingSettings() {
        return giftingSettings;
    }

    public ParticleSettings getAnimationSettings() {
        return particleSettings;
    }

    public enum BoxStatus {
        ENABLED, DISABLED,
        ERROR_BOX_SETTINGS,
        ERROR_LOOT_SETTINGS,
        ERROR_OPENING_SETTINGS,
        ERROR_CRAFTING_SETTINGS,
        ERROR_GIFTING_SETTINGS,
        ERROR_PARTICLE_SETTINGS,
    }

    /**
     * Names of the boxes shipped with the plugin. BoxManager turns each one into a lowercase,
     * hyphenated file name, for example HOLIDAY_BOX becomes holiday-box.yml.
     */
    public enum DefaultBox {
        COMMON_BOX,
        HOLIDAY_BOX,
        HALLOWEEN_BOX,
        SUMMER_BOX,
    }
}
