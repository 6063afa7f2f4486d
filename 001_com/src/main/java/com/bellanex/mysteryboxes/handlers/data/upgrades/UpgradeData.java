/*
 * Loads one upgrade's config file into general settings, icon settings and an implementation
 * instance, and records the outcome in a status. The inner GeneralSettings and IconBuilder
 * constructors read their sections from the enclosing configFile. They write failures straight
 * into the enclosing upgradeStatus, so the constructor must set configFile and ENABLED before it
 * creates them. Callers read getStatus and getInterface; the interface stays null if loading
 * stopped early or the class failed to construct.
 */
package com.bellanex.mysteryboxes.handlers.data.upgrades;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class UpgradeData {

    private FileConfiguration configFile;
    private Upgrade upgrade;
    private UpgradeStatus upgradeStatus;
    private UpgradeInterface upgradeInterface;
    private GeneralSettings generalSettings;
    private IconBuilder iconBuilder;

    public UpgradeData(Upgrade upgrade, FileConfiguration configFile) {
        this.configFile = configFile;
        this.upgrade = upgrade;
        this.upgradeStatus = UpgradeStatus.ENABLED;

        // GeneralSettings may already have set ERROR_GENERAL_SETTINGS. The enabled flag downgrades
        // the status to DISABLED only when that did not happen.
        this.generalSettings = new GeneralSettings();
        if (this.upgradeStatus != UpgradeStatus.ERROR_GENERAL_SETTINGS) {
            if (!this.generalSettings.enabled) this.upgradeStatus = UpgradeStatus.DISABLED;
        }
        // A general-settings error skips both the icon and the implementation, so both stay null.
        if (this.upgradeStatus == UpgradeStatus.ERROR_GENERAL_SETTINGS) return;

        // A DISABLED upgrade still builds its icon and its implementation. An icon error sets
        // ERROR_ITEM_SETTINGS, but loading continues.
        this.iconBuilder = new IconBuilder();

        // A failed construction is printed: the interface stays null and the status is set to
        // ERROR_GENERAL_SETTINGS, the status whose interface is already expected to be null.
        try { this.upgradeInterface = (UpgradeInterface) this.upgrade.getClassInstance().getConstructor(Upgrade.class).newInstance(upgrade); }
        catch (Exception e) { e.printStackTrace(); this.upgradeStatus = UpgradeStatus.ERROR_GENERAL_SETTINGS; }
    }

    public class GeneralSettings {
        public boolean enabled;
        public String name;
        public List<String> description;
        GeneralSettings() {
            try {
                // A missing enabled key reads as false. An empty name, or any exception such as
                // one from a null configFile, marks the general settings as an error.
                String value = "general-settings" + ".";

                enabled = configFile.getBoolean(value + "enabled");
                description = ConfigParser.getStringList(configFile, value + "description");

                name = ConfigParser.getString(configFile, value + "name");
                if (name.isEmpty()) {
                    this.name = "§c⚠ The name is null";
                    upgradeStatus = UpgradeStatus.ERROR_GENERAL_SETTINGS;
                }
            }
            catch (Exception e) {
                upgradeStatus = UpgradeStatus.ERROR_GENERAL_SETTINGS;
            }
        }
    }

    public class IconBuilder {
        public Material type;
        public boolean glow;
        public int amount;
        public int model;
        public String head;
        IconBuilder() {
            try {
                String value = "icon-builder" + ".";

                // matchMaterial returns null for an unknown name. That marks the item settings as
                // an error, but the remaining fields are still read.
                type = Material.matchMaterial(ConfigParser.getString(configFile, value + "type"));
                if (type == null) upgradeStatus = UpgradeStatus.ERROR_ITEM_SETTINGS;

                glow = configFile.getBoolean(value + "glow");                         // Default: false
                amount = configFile.getInt(value + "amount");                         // Default: 0
                model = configFile.getInt(value + "model");                           // Default: 0
                head = configFile.getString(value + "head");                          // Default: null
                // The "custom-head" key is read only when "head" is absent or empty.
                if (head == null || head.isEmpty()) head = configFile.getString(value + "custom-head");  // Default: null
            }
            catch (Exception e) {
                upgradeStatus = UpgradeStatus.ERROR_ITEM_SETTINGS;
            }
        }
    }

    public FileConfiguration getConfigFile() {
        return configFile;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public UpgradeStatus getStatus() {
        return upgradeStatus;
    }

    public UpgradeInterface getInterface() {
        return upgradeInterface;
    }

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public IconBuilder getIconBuilder() {
        return iconBuilder;
    }
}
