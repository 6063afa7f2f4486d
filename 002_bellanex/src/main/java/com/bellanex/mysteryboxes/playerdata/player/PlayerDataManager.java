/*
 * Keeps one in-memory PlayerData per player UUID in a shared concurrent map, creating and loading
 * it on first request and rebuilding it when a synced entry reports an invalid session. getData is
 * the entry point and goes through createData when an entry is missing or stale. createData stores
 * the new object in the map before loading it, so any getData call made during loading returns
 * that same object. saveDataOnDisable walks every cached entry that is valid and synced and either
 * gathers SQL save queries into one batch or writes each player's files, then closes the
 * connection.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.sync.FileDataSync;
import com.bellanex.mysteryboxes.playerdata.sync.SQLPlayerSync;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerDataManager
{
    /**
     * Shared by getData, createData, PlayerDataTask and the disable save; the concurrent map lets
     * callers iterate while entries are added or replaced.
     */
    private static final Map<UUID, PlayerData> DATA_MAP = new ConcurrentHashMap<>();

    public static Map<UUID, PlayerData> getDataMap()
    {
        return DATA_MAP;
    }

    /**
     * The key must be a UUID or a Player: any other type fails the cast with ClassCastException,
     * and null reaches getUniqueId and throws NullPointerException.
     */
    public static PlayerData getData(Object keyObject)
    {
        UUID playerId = (keyObject instanceof UUID) ? ((UUID) keyObject) : ((Player) keyObject).getUniqueId();

        PlayerData data = DATA_MAP.get(playerId);

        // createData has already stored the object, so putIfAbsent keeps the entry that is already
        // in the map.
        if (data == null)
        {
            // Data does not exist.

            // Create data.
            data = createData(playerId);

            // Add data to the map.
            DATA_MAP.putIfAbsent(playerId, data);
        }
        else
        {
            // Data exists.

            if (data.getDataHandler().isSynced() && data.getDataHandler().isSessionInvalid())
            {
                // The handler is told of the change before the replacement is built; createData's
                // put then drops the old object from the map.
                data.getDataHandler().onSessionChange();

                // Re-create data.
                // #createData will put the new data in the map.
                data = createData(playerId);
            }
        }

        return data;
    }

    /**
     * Returns null when construction or loading throws. Because the put comes first, an object
     * whose loading failed stays in the map even though null is returned.
     */
    public static PlayerData createData(UUID playerId)
    {
        try
        {
            PlayerData data = new PlayerData(playerId);

            // Replaces any earlier entry for this player and must come before loadData, since the
            // load paths look the object up through getData.
            DATA_MAP.put(playerId, data);

            data.getDataHandler().loadData();

            return data;
        }
        catch (Exception e)
        {
            Main.getPlugin().getLogger().log(Level.WARNING, "P-DATA: Failed to create data for \"" + playerId + "\".", e);

            return null;
        }
    }

    public static void saveDataOnDisable()
    {
        SQLConnection sqlConnection = null;

        // Start time for the duration that is broadcast in dev mode.
        long timeStart = System.nanoTime();

        try
        {
            sqlConnection = Plugin.getSQLConnection();

            // With no connection, or one that is not connected, every player is saved to files
            // instead.
            boolean sqlConnected = (sqlConnection != null && sqlConnection.isConnected());

            List<String> queries = new ArrayList<>();

            for (PlayerData data : DATA_MAP.values())
            {
                PlayerDataHandler dataHandler = data.getDataHandler();

                // Entries whose load never finished are skipped (synced is set only at the end of
                // loading), so their partial state is not written over stored data.
                if (!dataHandler.isValid() || !dataHandler.isSynced()) { continue; }

                UUID playerId = data.getPlayerId();

                // With SQL, all players' queries go out in one batch after the loop. Without it,
                // each player's files are written at once.
                // A save query with nothing to write gives null, which the batch refuses.
                if (sqlConnected) { new SQLPlayerSync(playerId).getSaveQueries().stream().filter(Objects::nonNull).forEach(queries::add); }
                else { new FileDataSync(playerId).saveData(); }
            }

            // An empty batch is not sent.
            if (sqlConnected && !queries.isEmpty())
            {
                sqlConnection.batchedUpdate(queries);
            }
        }
        catch (Exception e)
        {
            Main.getPlugin().getLogger().log(Level.WARNING, "P-DATA: Failed to save data on disable.", e);
        }
        finally
        {
            try
            {
                // Runs even when saving threw; a close failure gets its own log line and does not
                // hide the earlier one.
                if (sqlConnection != null) { sqlConnection.close(); }
            }
            catch (Exception e)
            {
                Main.getPlugin().getLogger().log(Level.WARNING, "P-DATA: Failed to close SQL connection.", e);
            }

            // toSeconds truncates, so a save taking 1.9 s is reported as 1s.
            long timeTaken = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - timeStart);

            if (Plugin.DEV_MODE) { Bukkit.broadcastMessage("Data saving on disable finished. Took " + timeTaken + "s"); }
        }
    }
}
