/*
 * Scheduled task that waits until the connection is up and the file sync has finished. It then
 * loads data for each player waiting in the connection's queue and rechecks the database session
 * ID.
 */
package com.bellanex.mysteryboxes.mysql.data;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.SQLPlayerSync;

import java.util.UUID;

import org.bukkit.scheduler.BukkitRunnable;

public class SQLDataTask extends BukkitRunnable {

    @Override
    public void run() {
        SQLConnection connection = Plugin.getSQLConnection();

        if (!connection.isConnected() || !connection.getDataSync().isSynced()) {
            return;
        }

        for (UUID playerUUID : connection.getDataQueueMap().keySet()) {
            if (PlayerDataManager.getDataMap().containsKey(playerUUID)) {
                SQLPlayerSync playerSync = new SQLPlayerSync(playerUUID);
                playerSync.loadData();
            }

            // Entries are removed even when the player is no longer tracked, so a player who left
            // is dropped from the queue rather than retried.
            connection.getDataQueueMap().remove(playerUUID);
        }

        connection.getDataSync().update();
    }
}
