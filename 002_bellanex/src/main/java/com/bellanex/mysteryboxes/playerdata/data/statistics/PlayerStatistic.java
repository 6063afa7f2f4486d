package com.bellanex.mysteryboxes.playerdata.data.statistics;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Counters per statistic type, never negative through set. An absent type reads as 0.
 */
public class PlayerStatistic {
	
	private final PlayerData playerData;
	private final Map<StatisticType, Long> statistics;
	
	/**
	 * Without an owner, set updates values but flags nothing for saving.
	 */
	public PlayerStatistic() {
		this.playerData = null;
		this.statistics = new HashMap<>();
	}
	
	public PlayerStatistic(PlayerData playerData) {
		this.playerData = playerData;
		this.statistics = new HashMap<>();
	}
	
	/**
	 * Gets the map holding counted statistics.
	 */
	public Map<StatisticType, Long> getMap() {
		// Returns the live map, so writes through it skip clamping and the modified flag.
		return this.statistics;
	}
	
	/**
	 * Gets the value of the specified statistic type.
	 */
	public long get(StatisticType type) {
		return this.statistics.getOrDefault(type, 0L);
	}
	
	/**
	 * Sets the specified value for the specified statistic type.
	 */
	public void set(StatisticType type, long value) {
		if (value < 0L) {
			value = 0L;
		}
		
		this.statistics.put(type, value);
		
		// Marks STATS for saving. The handler ignores this until the data is synced.
		if (playerData != null) {
			this.playerData.getDataHandler().addModifiedFlag(PlayerDataType.STATS);
		}
	}
}
