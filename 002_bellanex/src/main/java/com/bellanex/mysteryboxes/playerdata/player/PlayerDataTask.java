/*
 * Scheduled runnable that saves cached data for players who are not online, skipping entries whose
 * load has not finished.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDataTask extends BukkitRunnable
{
    public PlayerDataTask() { }

    @Override
    public void run()
    {
        for (Map.Entry<UUID, PlayerData> entry : PlayerDataManager.getDataMap().entrySet())
        {
            UUID playerId = entry.getKey();

            // Only saves the data for offline players.
            if (Bukkit.getPlayer(playerId) != null) { continue; }

            // getData can rebuild an entry whose session is invalid, so the object saved here may
            // not be entry.getValue().
            PlayerData data = PlayerDataManager.getData(playerId);

            if (!data.getDataHandler().isSynced()) { continue; }

            data.getDataHandler().saveData();
        }
    }
}
