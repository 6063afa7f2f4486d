/*
 * Saves a quitting player's data through PlayerDataManager.saveData, but only when that data
 * reports it is synced, so unsynced data is not written back on quit.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventPlayerQuit implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        PlayerData player = PlayerDataManager.getData(event.getPlayer());
        if(!player.isDataSynced()) return;
        PlayerDataManager.saveData(player, true, true);
    }

}
