/*
 * Saves a player's stored plugin data when they leave the server, going through PlayerDataManager
 * to that player's data handler; with no priority given, NORMAL applies.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventPlayerQuit implements Listener {

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		PlayerDataManager.getData(e.getPlayer()).getDataHandler().saveData();
	}

}
