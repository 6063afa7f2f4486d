/*
 * Looks up the latest published version of a Spigot resource once, when it is constructed, and
 * keeps it beside the running version so callers can compare the two. The request reads only the
 * first line of the response. If anything fails, the error is logged and both values stay null,
 * because the current version is set only after the fetch succeeds.
 */
package com.bellanex.mysteryboxes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

public class Updater {
	
    private String currentBase, latestBase;

    public Updater(int resourceId) {
        try {
            final HttpsURLConnection connection = (HttpsURLConnection) buildUrl(resourceId).openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                this.latestBase = reader.readLine();
            } finally {
                // The connection is released in finally, whether or not reading the response
                // succeeds.
                connection.disconnect();
            }
            // Prefixes "v" to the description version, so version 1.2.3 becomes "v1.2.3".
            this.currentBase = "v" + Main.getPlugin().getDescription().getVersion();
        } catch (Exception ValidationException) {
            Main.getPlugin().getLogger().warning("Failed to check for updates.");
            ValidationException.printStackTrace();
        }
    }

    /**
     * SneakyThrows lets a MalformedURLException escape without being declared; the constructor's
     * catch handles it.
     */
    @SneakyThrows
    private URL buildUrl(int resourceId) {
        return new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId);
    }

    public String getCurrentBase() {
        return this.currentBase;
    }

    public String getLatestBase() {
        return this.latestBase;
    }

}
