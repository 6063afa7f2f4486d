/* Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: a plug-in loaded by the stand-in server. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    Logger getLogger();

    Server getServer();

    boolean isEnabled();

    InputStream getResource(String filename);

    void onLoad();

    void onEnable();

    void onDisable();
}
