/*
 * Builds one upgrade from its YAML configuration. The constructor reads the general, upgrade and
 * icon sections through inner classes, which share the enclosing configFile and write any failure
 * into upgradeStatus. The status starts as ENABLED and turns DISABLED when the general section
 * loads but its enabled flag is false. It becomes an ERROR_* value when a section throws or holds
 * an unusable value. A failed general section stops construction and leaves the other settings and
 * the data null; otherwise the upgrade gets a UpgradeData for its type.
 */
package com.bellanex.mysteryboxes.core.managers.upgrades;

import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.upgrades.data.DustCollectorUpgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Upgrade {
    /**
     * Source for every settings section. The inner classes read it directly, so it must be set
     * before any of them is built. When it is null, the first read throws and the general section
     * reports ERROR_UPGRADE_SETTINGS.
     */
    private FileConfiguration configFile;

    private UpgradeType upgradeType;
    private UpgradeStatus upgradeStatus;
    private UpgradeData upgradeData;

    //settings variables
    private GeneralSettings generalSettings;
    private UpgradeSettings upgradeSettings;
    private IconBuilder iconBuilder;

    public Upgrade(UpgradeType type, FileConfiguration config){
        configFile = config;
        upgradeType = type;
        // Set before GeneralSettings is built so that an error written there is not overwritten
        // afterwards.
        upgradeStatus = UpgradeStatus.ENABLED;
        generalSettings = new GeneralSettings();
        //only disable when the general settings loaded, otherwise the enabled flag is unknown
        if(upgradeStatus != UpgradeStatus.ERROR_UPGRADE_SETTINGS && !generalSettings.enabled) upgradeStatus = UpgradeStatus.DISABLED;
        //general settings failed to load, skip the remaining settings
        if(upgradeStatus == UpgradeStatus.ERROR_UPGRADE_SETTINGS) return;
        // Errors in this section and in IconBuilder replace whatever status was set before,
        // including DISABLED.
        upgradeSettings = new UpgradeSettings();
        iconBuilder = new IconBuilder();
        //load data where needed
        if(type == UpgradeType.TIME_BOX){
            upgradeData = new TimeBoxUpgrade();
        }
        if(type == UpgradeType.DUST_COLLECTOR){
            upgradeData = new DustCollectorUpgrade();
        }
    }

    public enum UpgradeType {
        TIME_BOX,
        DUST_COLLECTOR;

        /**
         * Turns the constant name into the config id, e.g. DUST_COLLECTOR becomes dust-collector.
         */
        public String getId(){
            return this.name().toLowerCase().replace("_", "-");
        }

        public FileConfiguration getConfig(){
            // Looks up the file registered under upgrade_<id>, e.g. upgrade_time-box, and returns
            // null when ConfigAPI yields no config for that key.
            ConfigAPI.Config config = ConfigAPI.getConfig("upgrade_" + getId());
            if(config == null) return null;
            return config.getFileConfig();
        }
    }

    /**
     * ERROR_UPGRADE_SETTINGS is set by the general section, ERROR_LEVEL_SETTINGS by
     * upgrade-settings and ERROR_ITEM_SETTINGS by icon-builder.
     */
    public enum UpgradeStatus {
        ENABLED,
        DISABLED,
        ERROR_UPGRADE_SETTINGS,
        ERROR_ITEM_SETTINGS,
        ERROR_LEVEL_SETTINGS,
        ERROR_VALUE_SETTINGS,
    }


    //Settings sections

    public class GeneralSettings {
        public boolean enabled;
        public String name;
        public List<String> description;

        GeneralSettings(){
            String section = "general-settings.";
            try {
                enabled = configFile.getBoolean(section + "enabled");
                description = ConfigParser.getStringList(configFile, section + "description");
                name = ConfigParser.getString(configFile, section + "name");
                //if no name provided, we cannot just not show it
                if(name.isEmpty()){
                    name = "§c⚠ The name is null";
                    upgradeStatus = UpgradeStatus.ERROR_UPGRADE_SETTINGS;
                }
            }catch(Exception exception) {
                upgradeStatus = UpgradeStatus.ERROR_UPGRADE_SETTINGS;
            }
        }
    }

    public class UpgradeSettings {
        public int dustCost;

        UpgradeSettings(){
            String section = "upgrade-settings.";
            try {
                // Bukkit's getInt yields 0 for a missing key, so an absent dust-cost gives 0 and
                // no error.
                dustCost = configFile.getInt(section + "dust-cost");
            }catch(Exception exception) {
                upgradeStatus = UpgradeStatus.ERROR_LEVEL_SETTINGS;
            }
        }
    }

    public class IconBuilder {
        public Material type;
        public boolean glow;
        public int amount;
        public String playerHead;
        public String customHead;

        IconBuilder(){
            String section = "icon-builder.";
            try {
                // matchMaterial gives null for an unknown name, which flags ERROR_ITEM_SETTINGS,
                // but the remaining icon fields are still read.
                type = Material.matchMaterial(ConfigParser.getString(configFile, section + "type"));
                if(type == null) upgradeStatus = UpgradeStatus.ERROR_ITEM_SETTINGS;
                glow = configFile.getBoolean(section + "glow");
                amount = configFile.getInt(section + "amount");
                playerHead = configFile.getString(section + "player-head");
                customHead = configFile.getString(section + "custom-head");
            }catch(Exception exception) {
                upgradeStatus = UpgradeStatus.ERROR_ITEM_SETTINGS;
            }
        }
    }

    //ENDREGION


    //region getters


    public FileConfiguration getConfigFile() {
        return configFile;
    }

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
    }

    public UpgradeData getUpgradeData() {
        return upgradeData;
    }

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public UpgradeSettings getUpgradeSettings() {
        return upgradeSettings;
    }

    public IconBuilder getIconBuilder() {
        return iconBuilder;
    }
    //endregion

}
