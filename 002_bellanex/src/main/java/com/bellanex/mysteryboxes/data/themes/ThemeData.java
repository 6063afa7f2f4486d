/*
 * Holds one theme's settings read from its config file. The settings are split into four inner
 * groups, and each group reads one section and writes an error value into the shared status field
 * on any exception. The constructor reads the general settings first. A disabled or failed theme
 * stops there and leaves the unlock, icon and theme-builder groups null, so callers must check
 * getStatus before using those getters. The later groups run in order, and a failure in one does
 * not stop the next, so the status names the last group that failed.
 */
package com.bellanex.mysteryboxes.data.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ThemeData {

    private FileConfiguration configFile;
    private Theme theme;
    private ThemeStatus status;
    private GeneralSettings generalSettings;
    private UnlockSettings unlockSettings;
    private IconBuilder iconBuilder;
    private ThemeBuilder themeBuilder;


    /**
     * A constructor for ThemeData.
     * @param theme The theme.
     * @param configFile The config file.
     */
    public ThemeData(Theme theme, FileConfiguration configFile) {
        this.configFile = configFile;
        this.theme = theme;

        this.status = ThemeStatus.ENABLED;

        this.generalSettings = new GeneralSettings();

        // The error check comes first because a failed read can leave enabled false, and without
        // it a broken theme would report DISABLED instead of ERROR_GENERAL_SETTINGS.
        if (status != ThemeStatus.ERROR_GENERAL_SETTINGS && !this.generalSettings.enabled) {
            this.status = ThemeStatus.DISABLED;
            return;
        }

        if (status == ThemeStatus.ERROR_GENERAL_SETTINGS) {
            return;
        }

        this.unlockSettings = new UnlockSettings();
        this.iconBuilder = new IconBuilder();
        this.themeBuilder = new ThemeBuilder();

    }


    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    /**
     * A class for GeneralSettings.
     */
    public class GeneralSettings {

        public boolean enabled;
        public boolean unique;
        public String name;
        public List<String> description;


        GeneralSettings() {

            try {

                String path = "general-settings.";

                this.enabled = configFile.getBoolean(path + "enabled");
                this.unique = configFile.getBoolean(path + "unique");
                this.description = ConfigParser.getStringList(configFile, path + "description");
                this.name = ConfigParser.getString(configFile, path + "name");

                // A null name would make isEmpty throw, and the catch below would then mark the
                // general settings as failed.
                if (name.isEmpty()) {
                    this.name = "§c⚠ name=null";
                }

            } catch (Exception ex) {

                // The inner class writes the outer status field, which is how the constructor
                // learns this group failed.
                status = ThemeStatus.ERROR_GENERAL_SETTINGS;
            }

        }
    }


    public UnlockSettings getUnlockSettings() {
        return unlockSettings;
    }

    /**
     * A class for UnlockSettings.
     */
    public class UnlockSettings {

        public int dustCost;
        public boolean unlockedByDefault;


        UnlockSettings() {

            try {

                String path = "unlock-settings.";

                // Under Bukkit's defaults a missing dust-cost reads as 0 and a missing
                // unlocked-by-default reads as false.
                this.dustCost = configFile.getInt(path + "dust-cost");
                this.unlockedByDefault = configFile.getBoolean(path + "unlocked-by-default");

            } catch (Exception ex) {

                status = ThemeStatus.ERROR_UNLOCK_SETTINGS;
            }

        }
    }


    public IconBuilder getIconBuilder() {
        return iconBuilder;
    }

    /**
     * A class for IconBuilder.
     */
    public class IconBuilder {

        public ItemStack icon;


        IconBuilder() {

            try {

                String path = "icon-builder.";

                this.icon = new StackBuilder(configFile, path).getStack();

            } catch (Exception ex) {

                status = ThemeStatus.ERROR_ICON_BUILDER;
            }

        }
    }


    public ThemeBuilder getThemeBuilder() {
        return themeBuilder;
    }

    /**
     * A class for ThemeBuilder.
     */
    public class ThemeBuilder {

        public int period;
        public Material vaultBlock;
        public Map<Integer, Material[]> animation;


        ThemeBuilder() {

            try {

                String path = "theme-builder.";

                this.period = configFile.getInt(path + "period");
                // An unknown material name leaves vaultBlock null without changing the status.
                this.vaultBlock = Material.getMaterial(ConfigParser.getString(configFile, path + "vault-block"));
                this.animation = new HashMap<>();


                // Each list entry is one animation frame written as comma-separated material
                // names.
                List<String> animationKeys = ConfigParser.getStringList(configFile, path + "animation");

                int i = 0;

                // Loop through each key.
                for (String animationKey : animationKeys) {

                    // For example, 'STONE, DIRT' splits into 'STONE' and ' DIRT', and each part is
                    // trimmed before lookup.
                    String[] split = animationKey.split(",");

                    // There is one slot per listed name, so a rejected name leaves null at its
                    // index rather than shifting later blocks; 'STONE,FOO,DIRT' gives [STONE,
                    // null, DIRT].
                    Material[] values = new Material[split.length];

                    for (int j = 0; j < split.length; j++) {

                        Material blockType = Material.getMaterial(split[j].trim());

                        if (blockType == null) {
                            Main.getPlugin().getLogger().log(Level.WARNING, "THEME: '" + split[j].trim() + "' entry for '" + getTheme().name() + "' is not a valid material.");
                            continue;
                        }

                        // Names that are real materials but not solid blocks, such as items or
                        // air-like blocks, are logged and skipped the same way.
                        if (!blockType.isBlock() || !blockType.isSolid()) {
                            Main.getPlugin().getLogger().log(Level.WARNING, "THEME: '" + split[j].trim() + "' entry for '" + getTheme().name() + "' is not a solid block.");
                            continue;
                        }


                        // Set the value.
                        values[j] = blockType;

                    }

                    // Frames are keyed 0, 1, 2 and so on in list order.
                    this.animation.put(i, values);
                    i++;
                }

                // With no entries the map falls back to a single barrier frame at key 0, so a
                // theme builder that finishes always has at least one frame.
                if (this.animation.isEmpty()) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "THEME: The animation builder for '" + getTheme().name() + "' is empty.");
                    this.animation.put(0, new Material[]{Material.BARRIER});
                }

            } catch (Exception ex) {

                // Any exception here, including one from a null string passed to getMaterial,
                // marks the theme-builder section as failed.
                status = ThemeStatus.ERROR_THEME_SETTINGS;
            }

        }
    }


    public FileConfiguration getConfigFile() {
        return configFile;
    }


    public Theme getTheme() {
        return theme;
    }


    public ThemeStatus getStatus() {
        return status;
    }

}
