/*
 * Moves one player's data between the in-memory PlayerData held by PlayerDataManager and the
 * per-type YAML files reached through LocalDataUtils. loadData fills boxes, gifts, dust,
 * discovered loot, themes, the chosen theme, songs, upgrades, statistics and timestamps, and
 * saveData writes them back in the same order. Opening history is handed to OpeningHistoryManager
 * in both directions. Both set the PlayerData's synced flag to false before starting and back to
 * true only after every step succeeds, so an exception leaves it false. The async variants run the
 * same methods on a Bukkit asynchronous task.
 */
package com.bellanex.mysteryboxes.playerdata.sync.local;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistoryManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class LocalDataSync {
	private UUID playerId;
	public UUID getPlayerId() {return playerId;}
	
	
	//CONSTRUCTOR
	public LocalDataSync(UUID playerId) {
		this.playerId = playerId;
	}
	
	
	
	
	
	//LOAD DATA
	public void loadDataAsync() {
		loadDataAsync(0);
	}
	
	/**
	 * Delay is counted in server ticks, as runTaskLaterAsynchronously expects.
	 */
	public void loadDataAsync(int delay) {
		new BukkitRunnable() {
			@Override
			public void run() {
				loadData();
			}
		}.runTaskLaterAsynchronously(Main.getPlugin(), delay);
	}
	
	public void loadData() {
		try {
			PlayerData pd = PlayerDataManager.getData(playerId);
			
			// Cleared first so other code can tell that a load is in progress; it is set back to
			// true only as the last step of the try block.
			pd.setDataSynced(false);
			
			//Load boxes:
			for (Box box : BoxManager.getBoxList()) {
				// Every box in BoxManager gets an entry, 0 when the file has none, so after
				// loading the map covers the whole current box list.
				int boxQuantity = LocalDataUtils.getBoxes(playerId, box);
				pd.getBoxes().put(box, boxQuantity);
			}
			//Load gifts:
			for (Box box : BoxManager.getBoxList()) {
				int giftQuantity = LocalDataUtils.getGiftPacks(playerId, box);
				pd.getGifts().put(box, giftQuantity);
			}
			//Load dust:
			pd.setDust(LocalDataUtils.getDust(playerId));
			
			//Load loot discovered:
			FileConfiguration lootsFile = LocalDataFiles.getFile(playerId, DataType.LOOTS);
			if (lootsFile != null) {
				// Keys of the LOOTS file are loot IDs; IDs of removed loot or loot that is not
				// ENABLED are skipped and so are absent from the in-memory set.
				for (String lootId : lootsFile.getKeys(false)) {
					Loot loot = LootManager.getLoot(lootId);
					if (loot == null || loot.getLootStatus() != Loot.LootStatus.ENABLED) {continue;}
					pd.getLootsDiscovered().add(loot);
				}
			}
			
			//Load themes:
			for (Theme.ThemeType themeType : Theme.ThemeType.values()) {
				Object obj = LocalDataUtils.getObject(playerId, DataType.THEMES, themeType.name());
				if (obj==null) {continue;}
				// Parsed through toString so the number works whether YAML loaded it as an Integer
				// or a Long; 0 means not unlocked and is skipped.
				long time = Long.parseLong(obj.toString());
				if (time == 0) {continue;}
				pd.getThemesUnlocked().put(themeType, time);
			}
			//Load chosen theme:
			String chosenThemeId = (String) LocalDataUtils.getObject(playerId, DataType.MISC, "CHOSEN_THEME");
			Theme.ThemeType chosenThemeType = null;
			// The stored ID is validated before valueOf, which would throw on an unknown name; the
			// theme is then applied only if the player check also passes, otherwise PlayerData
			// keeps its current choice.
			if (ThemeManager.validateTheme(chosenThemeId)) {chosenThemeType = Theme.ThemeType.valueOf(chosenThemeId);}
			if (ThemeManager.validateTheme(playerId, chosenThemeType)) {pd.setChosenTheme(chosenThemeType);}
			
			//Load songs:
			for (Song song : SongManager.getSongList()) {
				Object obj = LocalDataUtils.getObject(playerId, DataType.SONGS, song.getSongId());
				if (obj==null) {continue;}
				long time = Long.parseLong(obj.toString());
				if (time == 0) {continue;}
				pd.getSongsUnlocked().put(song.getSongId(), time);
			}
			
			//Load opening history:
			OpeningHistoryManager.importData(pd);
			
			//Load upgrades:
			for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
				Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
				// Missing or non-enabled upgrades are skipped here and in saveData, so their
				// stored levels are neither loaded nor overwritten.
				if (upgrade == null) {continue;}
				if (upgrade.getUpgradeStatus() != Upgrade.UpgradeStatus.ENABLED) {continue;}
				Object value = LocalDataUtils.getObject(playerId, DataType.UPGRADES, upgradeType.name());
				if (value == null) {continue;}
				int min = upgrade.getUpgradeData().getMinLevel();
				int max = upgrade.getUpgradeData().getMaxLevel();
				int level = (int) value;
				// Clamps into the configured range; with min 1 and max 5, a stored 9 loads as 5
				// and a stored 0 loads as 1.
				if (level < min) {level = min;}
				if (level > max) {level = max;}
				pd.setUpgrade(upgradeType, level);
			}
			
			//Load stats:
			for (PlayerData.Statistic stat : PlayerData.Statistic.values()) {
				long value = LocalDataUtils.getStatistic(playerId, stat);
				// Zero values are not added, so unused statistics have no map entry.
				if (value == 0) {continue;}
				pd.getStatistics().put(stat, value);
			}
			
			//Load times:
			for (PlayerData.Timestamp time : PlayerData.Timestamp.values()) {
				long value = LocalDataUtils.getTimestamp(playerId, time);
				if (value == 0) {continue;}
				pd.getTimestamps().put(time, value);
			}
			
			pd.setDataSynced(true);
		}catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	}
	
	
	
	
	//save data
	public void saveDataAsync(boolean removeData) {
		new BukkitRunnable() {
			@Override
			public void run() {
				saveData(removeData);
			}
		}.runTaskAsynchronously(Main.getPlugin());
	}
	
	public void saveData(boolean removeData) {
		try {
			PlayerData pd = PlayerDataManager.getData(playerId);
			
			pd.setDataSynced(false);
			
			//Save boxes:
			for (Box box : pd.getBoxes().keySet()) {
				// Only boxes already in the map are written. Each LocalDataUtils setter saves its
				// file immediately, so this loop saves the BOXES file once per box.
				LocalDataUtils.setBoxes(playerId, box, pd.getBoxes(box));
			}
			//Save gifts:
			for (Box box : pd.getGifts().keySet()) {
				LocalDataUtils.setGiftPacks(playerId, box, pd.getGifts(box));
			}
			//Save dust:
			LocalDataUtils.setDust(playerId, pd.getDust());
			
			//Save loot discovered:
			for (Loot loot : pd.getLootsDiscovered()) {
				Object value = LocalDataUtils.getObject(playerId, DataType.LOOTS, loot.getLootId());
				// An existing entry is left alone so the file keeps the time the loot was first
				// discovered; only new loot is stamped with the current time.
				if (value!=null) {continue;}
				LocalDataUtils.setObject(playerId, DataType.LOOTS, loot.getLootId(), System.currentTimeMillis());
			}
			
			//Save themes unlocked:
			for (Theme theme : ThemeManager.getThemeList()) {
				String themeId = theme.getThemeType().name();
				// Locked themes give null, and setting null on a Bukkit configuration removes the
				// key, so the file lists only unlocked themes.
				LocalDataUtils.setObject(playerId, DataType.THEMES, themeId, pd.getThemesUnlocked().get(theme.getThemeType()));
			}
			//Save theme chosen:
			LocalDataUtils.setObject(playerId, DataType.MISC, "CHOSEN_THEME", pd.getChosenTheme()!=null?pd.getChosenTheme().name():null);
			
			//Save songs unlocked:
			for (Song song : SongManager.getSongList()) {
				String songId = song.getSongId();
				// Same as for themes: a song that is not unlocked gives null and its key is
				// removed.
				LocalDataUtils.setObject(playerId, DataType.SONGS, songId, pd.getSongsUnlocked().get(songId));
			}
			
			//Save opening history:
			OpeningHistoryManager.exportData(pd);
			
			//Save upgrades:
			for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
				Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
				if (upgrade == null) {continue;}
				if (upgrade.getUpgradeStatus() != Upgrade.UpgradeStatus.ENABLED) {continue;}
				LocalDataUtils.setObject(playerId, DataType.UPGRADES, upgradeType.name(), pd.getUpgrade(upgradeType));
			}
			
			//Save stats:
			for (PlayerData.Statistic stat : PlayerData.Statistic.values()) {
				// setStatistic stores negative values as 0.
				LocalDataUtils.setStatistic(playerId, stat, pd.getStatistic(stat));
			}
			
			//Save times:
			for (PlayerData.Timestamp time : PlayerData.Timestamp.values()) {
				LocalDataUtils.setTimestamp(playerId, time, pd.getTimestamp(time));
			}
			
			
			pd.setDataSynced(true);
			
			// Removal happens only after every write has succeeded; after an exception the data
			// stays loaded in PlayerDataManager.
			if (removeData) {PlayerDataManager.removeData(pd.getPlayerId());}
		}catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	}
	
		
}
