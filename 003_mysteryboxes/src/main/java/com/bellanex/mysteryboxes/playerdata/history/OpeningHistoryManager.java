/*
 * Builds OpeningHistory records and moves them between a PlayerData and the player's local HISTORY
 * data file. Both createData variants add the new record to the player's history list before
 * returning it, so callers only fill in fields. importData reads each top-level key as a history
 * id and its value as a semicolon-joined line. exportData writes the same five-field layout back,
 * keyed by history id.
 */
package com.bellanex.mysteryboxes.playerdata.history;

import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;
import com.bellanex.mysteryboxes.playerdata.sync.local.LocalDataFiles;
import com.bellanex.mysteryboxes.playerdata.sync.local.LocalDataUtils;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class OpeningHistoryManager {
	
	public static OpeningHistory createData(PlayerData playerData) {
		OpeningHistory history = new OpeningHistory(playerData);
		playerData.getOpeningHistories().add(history);
		return history;
	}
	
	public static OpeningHistory createData(PlayerData playerData, UUID historyId) {
		OpeningHistory history = new OpeningHistory(playerData, historyId);
		playerData.getOpeningHistories().add(history);
		return history;
	}
	
	public static void importData(PlayerData playerData) {
		
		FileConfiguration data = LocalDataFiles.getFile(playerData.getPlayerId(), DataType.HISTORY);
		
		if (data == null)	//if data does not exist, do nothing
			return;
		
		for (String line : data.getKeys(false)) {
			
			String line2 = data.getString(line);
			
			if (line2 == null)
				continue;
			
			// Field order is acquireTime;boxId;boxName;material;lootName, matching exportData,
			// e.g. "5000;b1;Basic;CHEST;Gem" gives time 5000, box id b1, name Basic, material
			// CHEST, loot Gem.
			String[] section = line2.split(";");
			
			// A record with fewer than five fields is skipped without creating a history entry.
			if (section.length < 5)
				continue;
			
			// The key must parse as a UUID and section[0] as a long; either parse throws
			// otherwise, and the record is already in the player's list by the time the time is
			// parsed.
			OpeningHistory history = createData(playerData, UUID.fromString(line));
			history.setAcquireTime(Long.parseLong(section[0]));
			history.setBoxId(section[1]);
			history.setBoxName(section[2]);
			
			Material material = null;
			
			try {
				material = Material.getMaterial(section[3]);
			}catch (Exception e) {
				material = Material.ENDER_CHEST;
			}
			
			//unknown material names also fall back to the default
			if (material == null)
				material = Material.ENDER_CHEST;
			
			history.setBoxType(material);
			history.setLootName(section[4]);
			
		}
		
	}
	
	public static void exportData(PlayerData playerData) {
		
		for (OpeningHistory history : playerData.getOpeningHistories()) {
			// Calls name() on the box type, so every exported record needs a non-null box type.
			String line = history.getAcquireTime() + ";" + history.getBoxId() + ";" + history.getBoxName() + ";" + history.getBoxType().name() + ";" + history.getLootName();
			// Each record is written under its own history id, so re-exporting overwrites the same
			// key rather than adding a duplicate.
			LocalDataUtils.setObject(playerData.getPlayerId(), DataType.HISTORY, String.valueOf(history.getHistoryId()), line);
		}
		
	}
	
}
