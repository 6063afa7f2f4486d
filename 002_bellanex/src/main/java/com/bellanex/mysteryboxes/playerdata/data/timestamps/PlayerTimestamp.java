/*
 * Keeps one long per TimestampType for a player, reading unset types as 0 and storing negative
 * writes as 0. When built with an owning PlayerData, each set also flags TIMES on that player's
 * data handler, which records the flag only while the handler is synced.
 */
package com.bellanex.mysteryboxes.playerdata.data.timestamps;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.HashMap;
import java.util.Map;

public class PlayerTimestamp {
	
	private final PlayerData playerData;
	private final Map<TimestampType, Long> timestamps;
	
	/**
	 * Without an owner, set changes only this map and raises no modified flag.
	 */
	public PlayerTimestamp() {
		this.playerData = null;
		this.timestamps = new HashMap<>();
	}
	
	public PlayerTimestamp(PlayerData playerData) {
		this.playerData = playerData;
		this.timestamps = new HashMap<>();
	}
	
	/**
	 * Gets the map holding timestamps.
	 */
	public Map<TimestampType, Long> getMap() {
		return this.timestamps;
	}
	
	/**
	 * Gets the value of the specified type.
	 */
	public long get(TimestampType type) {
		return this.timestamps.getOrDefault(type, 0L);
	}
	
	/**
	 * Sets the specified value for the specified type.
	 */
	public void set(TimestampType type, long value) {
		// For example, set(BOX_OPEN, -5) stores 0, which reads the same as an unset entry.
		if (value < 0L) {
			value = 0L;
		}
		
		this.timestamps.put(type, value);
		
		if (playerData != null) {
			this.playerData.getDataHandler().addModifiedFlag(PlayerDataType.TIMES);
		}
	}
}
