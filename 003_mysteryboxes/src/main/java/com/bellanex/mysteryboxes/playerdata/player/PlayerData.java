/*
 * Holds one player's state in memory: counters, timestamps, cooldown deadlines, box and gift
 * counts, discovered loots, opening history, upgrades, currency, themes, songs, and current menu
 * choices and busy flags. Most setters clamp negatives to zero, and map getters return 0 for
 * missing keys, so an absent entry and a zero entry read the same. Several getters read config
 * values or the economy manager on every call rather than caching them. The collections are
 * returned directly, so callers such as OpeningHistoryManager change them in place.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.OpenBoxesMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.economy.EconomyHandler;
import com.bellanex.mysteryboxes.core.economy.EconomyInjection;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PlayerData {
	
	private UUID playerId;
	private String playerName;
	private boolean dataSynced;
	
	public PlayerData(UUID playerId) {
		this.playerId = playerId;
	}

	public UUID getPlayerId() {
		return playerId;
	}

	public String getPlayerName() {
		return playerName;
	}
	
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public boolean isDataSynced() {
		return dataSynced;
	}

	public void setDataSynced(boolean dataSynced) {
		this.dataSynced = dataSynced;
	}
	
	//==============================================================================================================
	public enum Statistic {
		BOXES_OPENED,
		BOXES_CRAFTED,
		GIFTS_SENT,
		GIFTS_RECEIVED
	}
	
	private Map<Statistic, Long> statistics = new HashMap<Statistic, Long>(); 
	
	public Map<Statistic, Long> getStatistics() {
		return statistics;
	}

	/**
	 * Missing statistics read as 0 via getOrDefault.
	 */
	public long getStatistic(Statistic type) {
		return statistics.getOrDefault(type, 0L);
	}

	public void setStatistic(Statistic type, long value) {
		// Negative values are stored as 0, e.g. setStatistic(GIFTS_SENT, -3) stores 0.
		if (value < 0)
			value = 0;
		statistics.put(type, value);
	}
	
	//==============================================================================================================
	public enum Timestamp {
		BOX_OPEN,
		BOX_CRAFT,
		GIFT_SENT,
		GIFT_RECEIVED
	}
	
	private Map<Timestamp, Long> timestamps = new HashMap<Timestamp, Long>();
	
	public Map<Timestamp, Long> getTimestamps() {
		return timestamps;
	}

	public long getTimestamp(Timestamp type) {
		return timestamps.getOrDefault(type, 0L);
	}

	public void setTimestamp(Timestamp type, long timestamp) {
		if (timestamp < 0)
			timestamp = 0;
		this.timestamps.put(type, timestamp);
	}
	
	//==============================================================================================================
	//Struct in this fashion: 
	//String = cooldownId
	//Long = millisecond timestamp in the future
	private Map<String, Long> cooldowns = new HashMap<String, Long>();
	
	//Returns true if player is on cooldown
	public boolean isOnCooldown(String cooldownId) {
		// Checks in whole seconds, and convert truncates, so a cooldown with 800 ms left converts
		// to 0 and counts as not on cooldown.
		return getCooldown(cooldownId, TimeUnit.SECONDS) > 0;
	}
	
	/*
	 * Returns the remaining time of the player's cooldown
	 * If player is not on cooldown, returns 0
	 */
	public long getCooldown(String cooldownId, TimeUnit timeUnit) {
		// Remaining time is deadline minus now, converted and truncated toward zero, e.g. a
		// deadline 90500 ms ahead gives 90 in SECONDS. An unknown id uses deadline 0, giving a
		// negative value that is clamped to 0.
		long sec = timeUnit.convert(cooldowns.getOrDefault(cooldownId, 0L)-System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		if (sec < 0)
			sec = 0;
		return sec;
	}
	
	//Returns the raw cooldown timestamp
	public long getCooldown(String cooldownId) {
		return cooldowns.getOrDefault(cooldownId, 0L);
	}
	
	/*
	 * Sets the player's cooldown value
	 */
	public void setCooldown(String cooldownId, TimeUnit timeUnit, long timeVal) {
		// Stores an absolute deadline: setCooldown(id, MINUTES, 5) stores now + 300000 ms.
		cooldowns.put(cooldownId, System.currentTimeMillis()+TimeUnit.MILLISECONDS.convert(timeVal, timeUnit));
	}
	
	/*
	 * Lower-level method to set a cooldown value
	 */
	public void setCooldown(String cooldownId, long timestamp) {
		// Takes an absolute millisecond deadline, not a duration. Negative values are stored as 0,
		// which any current time has already passed.
		if (timestamp < 0)
			timestamp = 0;
		cooldowns.put(cooldownId, timestamp);
	}
	
	//==============================================================================================================
	private Map<Box, Integer> boxes = new HashMap<Box, Integer>();
	/**
	 * Stays null until chosen; getBoxFilterType decides the effective default.
	 */
	private BoxFilterType boxFilterType;
	
	public Map<Box, Integer> getBoxes() {
		return boxes;
	}
	
	public int getBoxes(Box box) {
		return boxes.getOrDefault(box, 0);
	}
	
	public void setBoxes(Box box, int value) {
		if (value < 0)
			value = 0;
		boxes.put(box, value);
	}
	
	/**
	 * Sums the player's counts over enabled boxes only.
	 */
	public int getBoxesAvailable() {
		int boxesAvailable = 0;
		boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);
		for (Box box : BoxManager.getBoxList()) {
			if (box.getBoxStatus() != Box.BoxStatus.ENABLED)
				continue;
			
			// With UNLOCK_BOXES on, a box the player holds none of still counts as one, e.g.
			// enabled A=0, B=3 and disabled C=5 give 4 with the option on and 3 with it off.
			if (unlockBoxes && getBoxes(box) == 0)
				boxesAvailable++;
			else
				boxesAvailable += getBoxes(box);
		}
		return boxesAvailable;
	}
	
	/*
	 * Stores data for facilitating the 
	 * 'open boxes' menu filtration method
	 */
	public enum BoxFilterType {
		SHOW_ALL, MERGE_BOXES
	}
	
	public BoxFilterType getBoxFilterType() {
		// When the merge layout option is on and no choice exists, MERGE_BOXES is written into the
		// field, so it stays chosen even if the option is later turned off.
		if (ConfigParser.getBoolean(OpenBoxesMenuValue.LAYOUT_MERGE_BOXES) && boxFilterType == null)
			boxFilterType = BoxFilterType.MERGE_BOXES;
		// Otherwise an unset choice reads as SHOW_ALL without being stored.
		return boxFilterType == null ? BoxFilterType.SHOW_ALL : boxFilterType;
	}
	
	public void setBoxFilterType(BoxFilterType boxFilterType) {
		this.boxFilterType = boxFilterType;
	}
	
	//==============================================================================================================
	private Map<Box, Integer> gifts = new HashMap<Box, Integer>();
	
	public Map<Box, Integer> getGifts() {
		return gifts;
	}
	
	public int getGifts(Box box) {
		return gifts.getOrDefault(box, 0);
	}
	
	public void setGifts(Box box, int value) {
		if (value < 0)
			value = 0;
		gifts.put(box, value);
	}
	
	/**
	 * Same rule as getBoxesAvailable but for gifts, governed by UNLOCK_GIFTS.
	 */
	public int getGiftsAvailable() {
		int giftsAvailable = 0;
		boolean unlockGifts = ConfigParser.getBoolean(ConfigValue.UNLOCK_GIFTS);
		for (Box box : BoxManager.getBoxList()) {
			if (box.getBoxStatus() != Box.BoxStatus.ENABLED)
				continue;
			
			if (unlockGifts && getGifts(box) == 0)
				giftsAvailable++;
			else
				giftsAvailable += getGifts(box);
		}
		return giftsAvailable;
	}
	
	//==============================================================================================================
	private List<Loot> lootsDiscovered = new ArrayList<Loot>();
	
	public List<Loot> getLootsDiscovered() {
		return lootsDiscovered;
	}
	
	/**
	 * Matches by loot id ignoring case, so a different Loot object with id "Gem" matches a stored
	 * "gem".
	 */
	public boolean isLootDiscovered(Loot loot) {
		for (Loot discovered : lootsDiscovered)
			if (discovered.getLootId().equalsIgnoreCase(loot.getLootId()))
				return true;
		return false;
	}
	
	//==============================================================================================================
	private List<OpeningHistory> openingHistories = new ArrayList<OpeningHistory>();
	
	public List<OpeningHistory> getOpeningHistories() {
		return openingHistories;
	}

	//==============================================================================================================
	private Map<Upgrade.UpgradeType, Integer> upgrades = new HashMap<Upgrade.UpgradeType, Integer>();
	private int dust;
	private Theme.ThemeType chosenTheme;
	
	public int getUpgrade(Upgrade.UpgradeType type) {
		return upgrades.getOrDefault(type,	0);
	}

	public void setUpgrade(Upgrade.UpgradeType type, int value) {
		// Stores the value as given, with no clamping.
		upgrades.put(type, value);
	}
	
	public void setUpgrade(Upgrade upgrade, int value) {
		// A null upgrade is ignored rather than stored.
		if (upgrade == null)
			return;
		setUpgrade(upgrade.getUpgradeType(), value);
	}

	public int getDust() {
		// Under an EXTERNAL economy the balance comes from EconomyInjection on each call, and the
		// local field is not read.
		if (Plugin.getEconomyManager().getEconomyStatus() == EconomyHandler.EconomyStatus.EXTERNAL) {
			return new EconomyInjection(playerId).getCurrency();
		}
		return dust;
	}

	public void setDust(int dust) {
		if (dust < 0)
			dust = 0;
		// The clamped value is pushed to the external economy when active, and is always kept
		// locally as well.
		if (Plugin.getEconomyManager().getEconomyStatus() == EconomyHandler.EconomyStatus.EXTERNAL) {
			new EconomyInjection(playerId).setCurrency(dust);
		}
		this.dust = dust;
	}

	public Theme.ThemeType getChosenTheme() {
		return chosenTheme;
	}

	public void setChosenTheme(Theme.ThemeType chosenTheme) {
		this.chosenTheme = chosenTheme;
	}

	private Map<Theme.ThemeType, Long> themesUnlocked = new HashMap<Theme.ThemeType, Long>();
	private SongPackRequest songPackRequest;
	private String chosenSongId;

	public Map<Theme.ThemeType, Long> getThemesUnlocked() {
		return themesUnlocked;
	}

	public SongPackRequest getSongPackRequest() {
		return songPackRequest;
	}

	public void setSongPackRequest(SongPackRequest songPackRequest) {
		this.songPackRequest = songPackRequest;
	}

	public String getChosenSongId() {
		return chosenSongId;
	}

	public void setChosenSongId(String chosenSongId) {
		this.chosenSongId = chosenSongId;
	}

	//==============================================================================================================
	private Map<String, Long> songsUnlocked = new HashMap<String, Long>();
	private Vault chosenVault;
	private Box chosenBox;
	private int boxesToOpen;
	private boolean vaultEditor;
	private boolean busyOpening;
	private boolean busyCrafting;
	
	public Map<String, Long> getSongsUnlocked() {
		return songsUnlocked;
	}

	public Vault getChosenVault() {
		return chosenVault;
	}

	public void setChosenVault(Vault chosenVault) {
		this.chosenVault = chosenVault;
	}

	public Box getChosenBox() {
		return chosenBox;
	}
	
	public void setChosenBox(Box chosenBox) {
		this.chosenBox = chosenBox;
	}
	
	public int getBoxesToOpen() {
		return boxesToOpen;
	}

	public void setBoxesToOpen(int boxesToOpen) {
		// Zero or negative requests become 1, so the stored count is always at least one.
		if (boxesToOpen <= 0)
			boxesToOpen = 1;
		this.boxesToOpen = boxesToOpen;
	}
	
	public boolean isVaultEditor() {
		return vaultEditor;
	}

	public void setVaultEditor(boolean vaultEditor) {
		this.vaultEditor = vaultEditor;
	}

	public boolean isBusyOpening() {
		return busyOpening;
	}

	public void setBusyOpening(boolean busyOpening) {
		this.busyOpening = busyOpening;
	}

	public boolean isBusyCrafting() {
		return busyCrafting;
	}

	public void setBusyCrafting(boolean busyCrafting) {
		this.busyCrafting = busyCrafting;
	}
	
}
