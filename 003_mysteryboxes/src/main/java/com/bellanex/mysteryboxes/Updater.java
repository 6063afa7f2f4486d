/*
 * Fetches the newest published version string for a resource id from the SpigotMC update endpoint
 * once, during construction, and pairs it with the running version prefixed by "v". On any failure
 * only a warning is logged and both getters return null.
 */
package com.bellanex.mysteryboxes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

public class Updater {

	private String currentBase;
	private String latestBase;
	
	public Updater(int id) {
		try {
			// The cast relies on buildUrl always producing an https address.
			HttpsURLConnection urlConnection = (HttpsURLConnection) buildUrl(id).openConnection();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
				latestBase = reader.readLine();
			} finally {
				urlConnection.disconnect();
			}
			// Set only after a successful read, so a failed request leaves both fields null.
			currentBase = "v" + Main.getPlugin().getDescription().getVersion();
		} catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "[UPDATER] Failed to check for updates!");
		}
	}

	private URL buildUrl(int id) {
		try {
			return new URL("https://api.spigotmc.org/legacy/update.php?" + ("resource=" + id));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	public String getCurrentBase() {
		return currentBase;
	}
	
	public String getLatestBase() {
		return latestBase;
	}

	/**
	 * Lets a checked exception such as MalformedURLException leave buildUrl without a throws
	 * clause; the declared return type lets callers write throw rethrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t; // rely on vacuous cast
	}
}
