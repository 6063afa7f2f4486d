/*
 * Lists each kind of stored player data and maps it to an SQL table name, a per-player config key
 * and a folder of per-player YAML files. getFile returns the player's registered config,
 * registering it on first use, and saveFile writes it back under the same key.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.xer.libs.ConfigAPI;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public enum PlayerDataType
{
    PLAYERS,
    BOXES,
    GIFTS,
    THEMES,
    SONGS,
    UPGRADES,
    LOOTS,
    LOOT_HISTORY,
    STATS,
    TIMES,
    MISC;

    public String getTable()
    {
        // For example LOOT_HISTORY gives "MB_LOOT_HISTORY".
        return "MB_" + name();
    }

    public String getConfigId(UUID playerId)
    {
        // Gives keys like "BOXES;<uuid>", so the same player's configs for different types get
        // different keys.
        return name() + ";" + playerId;
    }

    public String getConfigDir()
    {
        // For example LOOT_HISTORY maps to the folder ".../data/player-data/loot-history", which
        // holds one "<uuid>.yml" per player.
        return Main.getPlugin().getDataFolder() + "/data/player-data/" + name().replace("_", "-").toLowerCase();
    }

    public FileConfiguration getFile(UUID playerId)
    {
        try
        {
            String configId = getConfigId(playerId);
            String configDir = getConfigDir();

            ConfigAPI.Config config = ConfigAPI.getConfig(configId);

            if (config == null)
            {
                config = ConfigAPI.registerConfig(configId, playerId + ".yml", configDir, false, Main.getPlugin());
            }

            return config.getFileConfig();
        }
        catch (Exception e)
        {
            Main.getPlugin().getLogger().log(Level.WARNING, "F-SYNC: Failed to get data file for \"" + playerId + "\".", e);

            // Callers treat null as "no file" and read nothing or skip the write.
            return null;
        }
    }

    public void saveFile(UUID playerId)
    {
        ConfigAPI.saveConfig(getConfigId(playerId));
    }
}
