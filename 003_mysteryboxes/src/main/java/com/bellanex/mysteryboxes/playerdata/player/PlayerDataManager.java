/*
 * Static registry of loaded PlayerData and the entry point for loading and saving it. getData
 * returns the cached entry or calls createData, which replaces any entry with that id, fills in
 * the name from the online player or the stored names, then starts a load. loadData and saveData
 * use the MySQL sync when MySQLExecutor reports a connection and the local file sync otherwise.
 * Exceptions from either path are caught and logged rather than thrown to the caller.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.databases.mysql.MySQLExecutor;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.local.LocalDataSync;
import com.bellanex.mysteryboxes.playerdata.sync.online.MySQLSync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerDataManager {
	
	/**
	 * A copy-on-write list: iterators work on a snapshot, so removeData can remove from the list
	 * while iterating it.
	 */
	private static List<PlayerData> dataList = new CopyOnWriteArrayList<PlayerData>();
	
	public static List<PlayerData> getDataList() {
		return dataList;
	}
	
	public static PlayerData getData(Player player) {
		return getData(player.getUniqueId());
	}
	
	public static PlayerData getData(String playerId) {
		// The string must be a valid UUID; UUID.fromString throws IllegalArgumentException
		// otherwise.
		return getData(UUID.fromString(playerId));
	}
	
	public static PlayerData getData(UUID playerId) {
		
		for (PlayerData data : dataList) {
			
			if (data.getPlayerId().equals(playerId))
				return data;
			
		}
		
		// createData always adds an entry for this id, so the second lookup returns it.
		createData(playerId);
		return getData(playerId);
		
	}
	
	public static void createData(UUID playerId) {
		
		// Removes any old entry first, keeping one PlayerData per id; this also drops the player's
		// MenuData while the plugin is enabled.
		removeData(playerId);
		PlayerData playerData = new PlayerData(playerId);
		dataList.add(playerData);
		
		Player player = Bukkit.getPlayer(playerId);
		
		// For an online player the name-to-id and id-to-name mappings are both written. For an
		// offline one the stored name is read, and the name stays null if none is found.
		if (player != null) {
			PlayerNames.writePlayerId(player.getName(), playerId);
			PlayerNames.writePlayerName(playerId, player.getName());
			playerData.setPlayerName(player.getName());
		}else {
			String name = PlayerNames.readPlayerName(playerId);
			if (name != null)
				playerData.setPlayerName(name);
		}
		
		// Runs after the entry is in the list, so lookups during loading find this object.
		loadData(playerData);
		
	}
	
	public static void removeData(UUID playerId) {
		
		Iterator<PlayerData> players = dataList.iterator();
		
		while (players.hasNext()) {
			PlayerData data = players.next();
			// Removing by object during the loop is allowed because the iterator walks a snapshot.
			if (data.getPlayerId().equals(playerId))
				dataList.remove(data);
		}
		
		//By the way, remove the MenuData
		if (Main.getPlugin().isEnabled())
			MenuDataManager.removeData(playerId);
		
	}
	
	public static void loadData(PlayerData playerData) {
		
		try {
			
			UUID playerId = playerData.getPlayerId();
			
			if (MySQLExecutor.isConnected()) {
				
				// The configured MYSQL_LOAD_DELAY is passed through to the MySQL loader.
				int loadDelay = ConfigParser.getInt(ConfigValue.MYSQL_LOAD_DELAY);
				new MySQLSync(playerId).loadAsync(loadDelay);
				
			}else {
				
				new LocalDataSync(playerId).loadDataAsync();
				
			}
			
		}catch (Exception e) {
			logException(e);
		}
		
	}
	
	/**
	 * async chooses between the async and synchronous save methods of either sync, and unloadData
	 * is passed through unchanged.
	 */
	public static void saveData(PlayerData playerData, boolean async, boolean unloadData) {
		
		try {
			
			UUID playerId = playerData.getPlayerId();
			
			if (MySQLExecutor.isConnected()) {
				
				MySQLSync mysqlData = new MySQLSync(playerId);
				
				if (async)
					mysqlData.saveAsync(unloadData);
				else
					mysqlData.saveSync(unloadData);
				
			}else {
				
				LocalDataSync localData = new LocalDataSync(playerId);
				
				if (async)
					localData.saveDataAsync(unloadData);
				else
					localData.saveData(unloadData);
				
			}
			
		}catch (Exception e) {
			logException(e);
		}
		
	}
	
	/**
	 * Writes two warnings to the plugin logger and prints the stack trace to standard error.
	 */
	private static void logException(Exception e) {
		Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
		Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
		e.printStackTrace();
	}
	
}
