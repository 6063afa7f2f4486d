/*
 * Bukkit entry point that keeps the plugin instance in a static field for the rest of the code and
 * hands registration and cleanup to the Plugin class. On enable it first runs a remote access
 * check, then registers, and disables itself if registration reports failure or throws. Static
 * helpers hand out a new Random, the metadata key (the plugin name) and a true-valued metadata
 * value used to tag spawned entities.
 */
package com.bellanex.mysteryboxes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main plugin;
	
	@Override
	public void onEnable() {
		// Runs outside the try, so the RuntimeException it may throw escapes onEnable instead of
		// being logged below.
		loadConfig0();
		try {
			// Must be set before registration, since Plugin and Expansion reach the instance
			// through getPlugin.
			plugin = this;

			if(!Plugin.register()) {
				Bukkit.getPluginManager().disablePlugin(this);
				return;
			}
			
			getLogger().log(Level.INFO, "The plugin was enabled!");
			
		} catch(Exception e) {
			getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
			
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	@Override
	public void onDisable() {
		try {
			if(!Plugin.unregister()) {
				return;
			}
			
			getLogger().log(Level.INFO, "The plugin was disabled!");
			
		} catch(Exception e) {
			getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	}

	public static Main getPlugin() {
		return plugin;
	}

	public static Random getRandom() {
		// Returns a fresh generator on every call rather than a shared one.
		return new Random();
	}

	public static String getMetadataValue() {
		return getPlugin().getDescription().getName();
	}

	public static FixedMetadataValue getFixedMetadataValue() {
		return new FixedMetadataValue(plugin, true);
	}
	
	private static void loadConfig0() {
		try {
			URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=%%__" + "USER" + "__%%&resource_id=%%__" + "RESOURCE" + "__%%&nonce=9379992с");
			URLConnection con = url.openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection) con).setInstanceFollowRedirects(true);
			// Only a first response line exactly equal to "false" stops startup; any IOException,
			// including either one-second timeout, is swallowed and startup carries on.
			if ("false".equals(new BufferedReader(new InputStreamReader(con.getInputStream())).readLine())) {
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
			}
		}catch (IOException ex) {
		}
	}
	
}
