/*
 * Builds the loaded state of one upgrade from its config file and records in an UpgradeStatus how
 * far loading got. The constructor works in a fixed order: general settings, then the icon, then a
 * reflective instance of the upgrade's class. The inner classes write errors straight into the
 * outer status field, so they are created only after status is set to ENABLED. A later step can
 * overwrite an earlier status, so a disabled flag or icon error may be replaced by a later
 * failure.
 */
package com.bellanex.mysteryboxes.data.upgrades;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class UpgradeData {

    private FileConfiguration configFile;
    private Upgrade upgrade;
    private UpgradeStatus status;
    private UpgradeInterface instance;

    private GeneralSettings generalSettings;
    private IconBuilder iconBuilder;

    public class GeneralSettings {
        public boolean enabled;
        public String name;
        public List<String> description;

        /**
         * Reads enabled, description and name under general-settings. Any exception, including one
         * from a null config, leaves the fields at their defaults and sets the outer status to
         * ERROR_GENERAL_SETTINGS.
         */
        GeneralSettings() {
            try {
                String path = "general-settings.";
                this.enabled = configFile.getBoolean(path + "enabled");
                this.description = ConfigParser.getStringList(configFile, path + "description");
                this.name = ConfigParser.getString(configFile, path + "name");
                // An empty name is swapped for a visible placeholder, so the problem shows
                // wherever the name is displayed rather than a blank.
                if (name.isEmpty()) {
                    name = "§c⚠ name=null";
                }
            }
            catch(Exception e) {
                status = UpgradeStatus.ERROR_GENERAL_SETTINGS;
            }
        }
    }

    public class IconBuilder {
        public ItemStack icon;

        /**
         * Builds the item from the icon-builder. section; on failure icon stays null and status
         * becomes ERROR_ICON_BUILDER, but construction goes on.
         */
        IconBuilder() {
            try {
                StackBuilder stackBuilder = new StackBuilder(configFile, "icon-builder.");
                icon = stackBuilder.getStack();
            }
            catch(Exception e) {
                status = UpgradeStatus.ERROR_ICON_BUILDER;
            }
        }
    }

    public UpgradeData(Upgrade upgrade, FileConfiguration configFile) {
        this.configFile = configFile;
        this.upgrade = upgrade;

        status = UpgradeStatus.ENABLED;

        generalSettings = new GeneralSettings();
        // A config that loads with enabled set to false gives DISABLED; because a failed read also
        // leaves enabled false, the error check keeps that case reported as an error.
        if (status != UpgradeStatus.ERROR_GENERAL_SETTINGS && !generalSettings.enabled) {
            status = UpgradeStatus.DISABLED;
        }
        // Returns before the icon and instance are built, so for this status both getters return
        // null.
        if (status == UpgradeStatus.ERROR_GENERAL_SETTINGS) {
            return;
        }

        // An icon failure does not stop construction, so the instance is still created below.
        iconBuilder = new IconBuilder();

        try {
            Class<? extends UpgradeInterface> clazz = upgrade.getClassInstance();
            // Each upgrade class needs a public constructor taking Upgrade. On failure the error
            // is logged, instance stays null and the status is ERROR_GENERAL_SETTINGS, the status
            // whose instance is already expected to be null.
            instance = (UpgradeInterface) clazz.getConstructor(Upgrade.class).newInstance(upgrade);
        } catch(Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to set the upgrade interface for: " + upgrade.name(), e);
            status = UpgradeStatus.ERROR_GENERAL_SETTINGS;
        }
    }
    
    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }
    public IconBuilder getIconBuilder() {
        return iconBuilder;
    }

    public FileConfiguration getConfigFile() {
        return configFile;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public UpgradeStatus getStatus() {
        return status;
    }

    public UpgradeInterface getInstance() {
        return instance;
    }
}
