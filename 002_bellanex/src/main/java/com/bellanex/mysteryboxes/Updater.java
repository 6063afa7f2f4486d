/*
 * Checks for updates once, inside the constructor, by reading the latest version string for a
 * resource id from the SpigotMC API. It keeps that string next to the running version for callers
 * to compare. Any failure is logged, and both fields stay null.
 */
package com.bellanex.mysteryboxes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

public class Updater {
    private String currentBase;
    private String latestBase;

    public Updater(int pluginID) {
        try {
            URL url = buildUrl(pluginID);

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            try (BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                // Only the first line of the response is kept.
                latestBase = input.readLine();
            } finally {
                conn.disconnect();
            }
            // Reached only after the fetch succeeds, so a failed request leaves this null as well
            // as latestBase.
            currentBase = "v" + Main.getPlugin().getDescription().getVersion();
        } catch (Exception exception) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to check for updates.", exception);
        }
    }

    @SneakyThrows
    private URL buildUrl(int pluginID) {
        return new URL("https://api.spigotmc.org/legacy/update.php?resource=" + pluginID);
    }

    public String getCurrentBase() {
        return currentBase;
    }

    public String getLatestBase() {
        return latestBase;
    }
}
