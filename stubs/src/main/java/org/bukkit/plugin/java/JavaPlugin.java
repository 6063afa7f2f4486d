/* Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plug-in's main class, set up by the stand-in loader. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import host.HostPluginManager;

public abstract class JavaPlugin implements Plugin {
    private final HostPluginManager.Loaded loaded;
    private boolean enabled;

    protected JavaPlugin() {
        this.loaded = HostPluginManager.loading(this);
    }

    @Override
    public final String getName() { return loaded.description().getName(); }

    @Override
    public final PluginDescriptionFile getDescription() { return loaded.description(); }

    @Override
    public final File getDataFolder() { return loaded.dataFolder(); }

    @Override
    public final Logger getLogger() { return loaded.logger(); }

    @Override
    public final Server getServer() { return Bukkit.getServer(); }

    @Override
    public final boolean isEnabled() { return enabled; }

    /** Called by the stand-in plugin manager only. */
    public final void setEnabled(boolean enabled) {
        // This is public here but protected in Bukkit; as in Bukkit, setting the current state
        // again calls neither onEnable nor onDisable.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public InputStream getResource(String filename) { return loaded.resource(filename); }

    public PluginCommand getCommand(String name) { return loaded.command(name); }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
