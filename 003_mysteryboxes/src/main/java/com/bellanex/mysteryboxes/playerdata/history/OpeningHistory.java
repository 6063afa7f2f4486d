/*
 * One record of a box opening that belongs to a PlayerData, holding a history id, an acquire time,
 * the box id, name and material, and the loot name. The one-argument constructor stamps a random
 * id and the current time for a new opening. The two-argument form keeps a stored id.
 */
package com.bellanex.mysteryboxes.playerdata.history;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.UUID;

import org.bukkit.Material;

public class OpeningHistory {
	
	private PlayerData player;
	private UUID historyId;
	
	private long acquireTime;
	private String lootName;
	private String boxId;
	private String boxName;
	private Material boxType;
	
	public OpeningHistory(PlayerData player) {
		this.player = player;
		this.historyId = UUID.randomUUID();
		this.acquireTime = System.currentTimeMillis();
	}
	
	/**
	 * Used when rebuilding a stored record: acquireTime stays 0 here until setAcquireTime is
	 * called, so the loader must set it.
	 */
	public OpeningHistory(PlayerData player, UUID historyId) {
		this.player = player;
		this.historyId = historyId;
	}

	public PlayerData getPlayerData() {
		return player;
	}

	public UUID getHistoryId() {
		return historyId;
	}

	public long getAcquireTime() {
		return acquireTime;
	}
	
	public void setAcquireTime(long acquireTime) {
		this.acquireTime = acquireTime;
	}

	public String getLootName() {
		return lootName;
	}

	public void setLootName(String lootName) {
		this.lootName = lootName;
	}

	public Material getBoxType() {
		return boxType;
	}

	public void setBoxType(Material boxType) {
		this.boxType = boxType;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getBoxName() {
		return boxName;
	}

	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}
	
}
