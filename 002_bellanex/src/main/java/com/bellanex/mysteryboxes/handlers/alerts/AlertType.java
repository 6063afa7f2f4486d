/*
 * Lists the alert kinds, each with an icon and a description, and keeps each kind's on/off state
 * in the PLUGIN_DATA config file. A kind counts as disabled while the key alerts-disabled.<id>
 * exists, and switchState toggles that key and then saves the file.
 */
package com.bellanex.mysteryboxes.handlers.alerts;

import com.bellanex.mysteryboxes.config.files.ConfigFile;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public enum AlertType {

    UPDATE(Material.ENCHANTING_TABLE, "Sent when there's a new version available."),
    WELCOME(Material.BOOK, "Sent upon installing the plugin for the first time.");

    private final Material icon;
    private final String description;

    AlertType(Material icon, String description) {
        this.icon = icon;
        this.description = description;
    }

    /**
     * Lower-cases the name and turns underscores into hyphens, so UPDATE gives update; this id
     * forms the config key and the argument of the alerts command.
     */
    public String getId() {
        return name().toLowerCase().replace("_", "-");
    }

    public Material getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        FileConfiguration fileConfig = ConfigFile.PLUGIN_DATA.getFileConfig();
        if (fileConfig == null) return false;

        return !fileConfig.contains("alerts-disabled." + getId());
    }

    public void switchState() {
        FileConfiguration fileConfig = ConfigFile.PLUGIN_DATA.getFileConfig();
        if (fileConfig == null) return;

        // An enabled kind gets the current time stored as its disable marker. A disabled kind gets
        // null, which removes the key. With no config loaded, nothing changes.
        fileConfig.set("alerts-disabled." + getId(), isEnabled() ? System.currentTimeMillis() : null);

        ConfigFile.PLUGIN_DATA.saveConfig();
    }
}
