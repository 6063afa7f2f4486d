package com.bellanex.mysteryboxes.playerdata.sync;

import com.bellanex.mysteryboxes.Main;

import java.util.UUID;

public enum DataType {

	PLAYERS, 			//For storing player names and their IDs.
	BOXES, GIFTS, 		//For storing boxes and gift packs the player obtained.
	DUST, 				//For storing the player's dust balance.
	UPGRADES, 			//For storing the player's upgrade levels.
	LOOTS, 				//For storing the loots that the player discovered.
	HISTORY,
	THEMES, 			//For storing when a theme was unlocked.
	SONGS, 				//For storing when a song was unlocked.
	STATS, 				//For storing statistics about the player.
	TIMES, 				//For storing the player's timestamps.
	MISC;				//For storing miscellaneous data, like the player's chosen theme.
	
	/**
	 * For example, PLAYERS gives the table MB_PLAYERS.
	 */
	public String getTable() {
		return "MB_"+this.name();
	}
	
	/**
	 * Config registry ID, unique per type and player, for example DUST;<uuid>.
	 */
	public String getConfigId(UUID playerId) {
		return this.name()+";"+playerId;
	}
	
	public String getConfigDir() {
		// Underscores become hyphens and the name is lowercased, for example STATS gives
		// .../data/player-data/stats.
		return Main.getPlugin().getDataFolder()+"/data/player-data/"+this.name().replace("_", "-").toLowerCase();
	}
	
}
