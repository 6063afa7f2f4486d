/*
 * Loads every file in the plugin's config/songs folder into one shared static list of SongData,
 * first creating the song folders and, when the config asks for it, writing the default song
 * files. registerData clears the list and rebuilds it, so getList and getData only see songs after
 * it has run. An exception part way through is logged and leaves the songs loaded so far in the
 * list.
 */
package com.bellanex.mysteryboxes.data.songs;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.xer.libs.ConfigAPI;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class SongManager {

    private SongManager() {

    }

    private static final CopyOnWriteArrayList<SongData> DATA_LIST = new CopyOnWriteArrayList<>();


    /**
     * Returns the list.
     * @return The list.
     */
    public static CopyOnWriteArrayList<SongData> getList() {
        return DATA_LIST;
    }


    /**
     * Returns the data by id.
     * @param id The id.
     * @return The data by id.
     */
    public static SongData getData(String id) {
        // Compares ids ignoring case and returns the first match, or null when no loaded song has
        // that id.
        return getList().stream().filter(data -> data.getId().equalsIgnoreCase(id)).findFirst().orElse(null);
    }


    /**
     * Registers all song datas.
     */
    public static void registerData() {
        try {
            // Clearing first makes a reload replace the songs rather than add to them, and lets
            // the duplicate check below see only files from this pass.
            DATA_LIST.clear();

            File pluginDataFolder = Main.getPlugin().getDataFolder();

            File songsFolder = new File(pluginDataFolder, "config/songs"); // The songs folder.

            // Create songs folder.
            if (!songsFolder.exists()) {
                songsFolder.mkdirs();
            }

            // Create songpack folder.
            File songpackFolder = new File(pluginDataFolder, "songpack/ogg");

            if (!songpackFolder.exists()) {
                songpackFolder.mkdirs();
            }

            // Check if default songs config should be created.
            if (Boolean.TRUE.equals(ConfigParser.getBoolean(ConfigValue.GENERATE_DEFAULT_SONGS))) {

                // Boolean.TRUE.equals above treats a null setting as false, so defaults are
                // written only when the value is true.
                for (DefaultSong defaultSong : DefaultSong.values()) {
                    String fileName = defaultSong.name().toLowerCase().replace("_", "-");

                    ConfigAPI.registerConfig("song_" + fileName, "song-", fileName + ".yml", songsFolder.getPath(), true, Main.getPlugin());

                }

            }

            File[] songFiles = songsFolder.listFiles();

            // listFiles gives null when the path is not a readable directory; the load then stops
            // with the list still empty.
            if (songFiles == null) {
                Main.getPlugin().getLogger().log(Level.WARNING, "SONG: The files array is null.");
                return;
            }

            for (File songFile : songFiles) {

                // The id is the file name with every '.yml' and every space removed, so 'Bad
                // Romance.yml' becomes 'BadRomance'.
                String songId = songFile.getName().replace(".yml", "").replace(" ", "").trim();

                String configId = "song_" + songId;

                // If the song is already registered.
                if (getData(songId) != null) {
                    // getData ignores case, so 'Radio.yml' and 'radio.yml' clash here and only the
                    // one listed first is kept.
                    Main.getPlugin().getLogger().log(Level.WARNING, "SONG: '" + songId + "' is already registered.");
                    continue;
                }


                ConfigAPI.registerConfig(configId, songFile.getName(), songsFolder.getPath(), false, Main.getPlugin());

                ConfigAPI.Config config = ConfigAPI.getConfig(configId);

                FileConfiguration configFile = config != null ? config.getFileConfig() : null;

                // If the config is not found.
                if (config == null) {
                    // A missing config skips only this song instead of ending the whole load.
                    Main.getPlugin().getLogger().log(Level.WARNING, "SONG: The config for '" + songId + "' is null.");
                    continue;
                }

                // SongData records disabled or failed settings in its status instead of throwing,
                // so such songs are still added to the list.
                SongData songData = new SongData(songId, configFile);

                DATA_LIST.add(songData);

            }

        } catch (Exception ex) {
            Main.getPlugin().getLogger().log(Level.WARNING, "SONG: Failed to register the data.", ex);
        }

    }

}
