/*
 * Lists plugin-wide alert kinds whose on/off state lives in the plugin data file. An alert counts
 * as enabled while no "alerts-disabled.<id>" key exists there, and switchState toggles that key
 * and saves the file.
 */
package com.bellanex.mysteryboxes.handlers.alerts;

import com.bellanex.mysteryboxes.config.handlers.ConfigFile;

import org.bukkit.configuration.file.FileConfiguration;

public enum AlertType {

    UPDATE("Sent when there's a new version available."),
    WELCOME("Sent upon installing the plugin for the first time."),

    ;

    private final String description;

    AlertType(String description) {
        this.description = description;
    }

    public String getId() {
        // UPDATE gives "update"; any underscore becomes a hyphen.
        return this.name().toLowerCase().replace("_", "-");
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isEnabled() {
        FileConfiguration file = ConfigFile.PLUGIN_DATA.getFile();
        if (file == null) {
            return false;
        }
        // A missing file reads as disabled.
        return !file.contains("alerts-disabled." + this.getId());
    }

    public void switchState() {
        FileConfiguration file = ConfigFile.PLUGIN_DATA.getFile();
        if (file == null) {
            return;
        }
        // Enabled writes the current time, disabling it; disabled sets null, which removes the key
        // and re-enables it.
        file.set("alerts-disabled." + this.getId(), this.isEnabled() ? System.currentTimeMillis() : null);
        ConfigFile.PLUGIN_DATA.saveFile();
    }

}
