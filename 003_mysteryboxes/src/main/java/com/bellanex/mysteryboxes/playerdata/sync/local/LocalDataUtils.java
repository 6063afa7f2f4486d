/*
 * Typed getters and setters over the per-player YAML files from LocalDataFiles, with one file per
 * DataType and one key per box, statistic, timestamp or free-form name. Every read goes through
 * read, which returns the raw stored object or null, and the numeric getters turn null into 0.
 * Every write goes through write, which sets the key and saves that file straight away.
 */
package com.bellanex.mysteryboxes.playerdata.sync.local;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public class LocalDataUtils {
	
	
	
	
	//READ & WRITE METHODS (PRIMITIVE)
	private static Object read(UUID playerId, DataType dataType, String key) {
		try {
			FileConfiguration fc = LocalDataFiles.getFile(playerId, dataType);
			if (fc==null) {return null;}
			// An exception while opening the file is printed and treated as a missing value.
			return fc.get(key);
		}catch(Exception e) {e.printStackTrace(); return null;}
	}
	
	private static void write(UUID playerId, DataType dataType, String key, Object value) {
		try {
			FileConfiguration fc = LocalDataFiles.getFile(playerId, dataType);
			if (fc==null) {return;}
			
			fc.set(key, value);
			// Saving after each key keeps the file current, but a bulk save costs one file save
			// per key.
			LocalDataFiles.saveFile(playerId, dataType);
		}catch(Exception e) { e.printStackTrace();}
	}
	
	//READ & WRITE METHODS (OBJECT)
	public static Object getObject(UUID playerId, DataType dataType, String key) {
		return read(playerId, dataType, key);
	}
	
	public static void setObject(UUID playerId, DataType dataType, String key, Object value) {
		// Null arguments are rejected only here; the typed setters call write directly.
		if (playerId == null) {return;}
		if (dataType == null) {return;}
		if (key == null) {return;}
		
		write(playerId, dataType, key, value);
	}
	
	
	
	//GETTER & SETTER METHODS (BOXES)
	public static int getBoxes(UUID playerId, Box box) {
		Object output = read(playerId, DataType.BOXES, box.getBoxId());
		if (output==null) {return 0;}
		
		// The cast expects the stored value to be an Integer, whereas getStatistic and
		// getTimestamp parse through String.valueOf and accept Integer or Long.
		return (int) output;
	}
	
	public static void setBoxes(UUID playerId, Box box, int boxes) {
		// Negative counts are stored as 0, as in setGiftPacks, setDust and setStatistic;
		// setTimestamp and setObject store values unclamped.
		if (boxes < 0) {boxes = 0;}
		write(playerId, DataType.BOXES, box.getBoxId(), boxes);
	}
	
	//GETTER & SETTER METHODS (GIFT PACKS)
	public static int getGiftPacks(UUID playerId, Box box) {
		Object output = read(playerId, DataType.GIFTS, box.getBoxId());
		if (output==null) {return 0;}
		return (int) output;
	}
	
	public static void setGiftPacks(UUID playerId, Box box, int giftPacks) {
		if (giftPacks < 0) {giftPacks = 0;}
		write(playerId, DataType.GIFTS, box.getBoxId(), giftPacks);
	}
	
	//GETTER & SETTER METHODS (DUST)
	public static int getDust(UUID playerId) {
		Object output = read(playerId, DataType.DUST, "VALUE");
		if (output==null) {return 0;}
		return (int) output;
	}
	
	public static void setDust(UUID playerId, int value) {
		if (value < 0) {value = 0;}
		write(playerId, DataType.DUST, "VALUE", value);
	}
	
	
	
	//STATISTIC METHODS
	public static long getStatistic(UUID playerId, PlayerData.Statistic stat) {
		Object output = read(playerId, DataType.STATS, stat.name());
		if (output==null) {return 0;}
		return Long.parseLong(String.valueOf(output));
	}
	
	public static void setStatistic(UUID playerId, PlayerData.Statistic stat, long value) {
		if (value < 0) {value = 0;}
		write(playerId, DataType.STATS, stat.name(), value);
	}
	
	
	
	
	//TIME METHODS
	public static long getTimestamp(UUID playerId, PlayerData.Timestamp time) {
		Object output = read(playerId, DataType.TIMES, time.name());
		if (output==null) {return 0;}
		return Long.parseLong(String.valueOf(output));
	}
	
	public static void setTimestamp(UUID playerId, PlayerData.Timestamp time, long value) {
		write(playerId, DataType.TIMES, time.name(), value);
	}
	
		
}
