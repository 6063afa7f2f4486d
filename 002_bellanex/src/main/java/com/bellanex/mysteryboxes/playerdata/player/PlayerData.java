package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.OpenBoxesMenuValue;
import com.bellanex.mysteryboxes.core.events.crafting.PlayerCrafting;
import com.bellanex.mysteryboxes.core.events.gifting.PlayerGifting;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultAction;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.data.filters.BoxFilter;
import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.economy.EconomyInjection;
import com.bellanex.mysteryboxes.handlers.economy.EconomyStatus;
import com.bellanex.mysteryboxes.playerdata.data.PlayerCooldown;
import com.bellanex.mysteryboxes.playerdata.data.preferences.PlayerPreference;
import com.bellanex.mysteryboxes.playerdata.data.statistics.PlayerStatistic;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.PlayerTimestamp;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Object that holds player data.
 */
public class PlayerData {

	private UUID playerId;
	private PlayerDataHandler dataHandler;
	
	private final PlayerPreference preferences;
	private final PlayerStatistic statistics;
	private final PlayerTimestamp timestamps;
	private final PlayerCooldown cooldowns;
	
	/**
	 * Amounts keyed by box id.
	 */
	private Map<String, Integer> boxes;
	private Map<String, Integer> gifts;
	private List<Loot> lootDiscovered;
	private List<HistoryData> lootHistory;
	
	private Map<Upgrade, Integer> upgrades;
	private Map<Theme, Long> themeStates;
	private Theme chosenTheme;
	private Map<String, Long> songStates;
	private String chosenSongId;
	
	/**
	 * Changing these session fields, or the box filter, raises no modified flag.
	 */
	private SongPackRequest songPackRequest;
	private Vault clickedVault;
	private VaultAction vaultAction;
	
	private BoxFilter boxFilter;

	private PlayerOpening playerOpening;
	private PlayerCrafting playerCrafting;
	private PlayerGifting playerGifting;
	
	/**
	 * playerId must be set before the handler is built, because PlayerDataHandler reads
	 * getPlayerId in its constructor. Statistics and timestamps receive this so their setters can
	 * flag changes.
	 */
	public PlayerData(UUID playerId) {
		this.boxes = new HashMap<>();
		this.gifts = new HashMap<>();
		this.lootDiscovered = new ArrayList<>();
		this.lootHistory = new ArrayList<>();
		
		// The enum-keyed maps use EnumMap, while songs are keyed by string id.
		this.upgrades = new EnumMap<>(Upgrade.class);
		this.themeStates = new EnumMap<>(Theme.class);
		this.songStates = new HashMap<>();
		
		this.playerId = playerId;
		this.dataHandler = new PlayerDataHandler(this);
		
		// Preferences and cooldowns get no owner, so changing them never raises a modified flag.
		this.preferences = new PlayerPreference();
		this.statistics = new PlayerStatistic(this);
		this.timestamps = new PlayerTimestamp(this);
		this.cooldowns = new PlayerCooldown();
	}
	
	/**
	 * Gets the player's unique Id.
	 */
	public UUID getPlayerId() {
		return this.playerId;
	}
	
	/**
	 * Gets the data handler that this player is using.
	 */
	public PlayerDataHandler getDataHandler() {
		return this.dataHandler;
	}
	
	/**
	 * Gets the player's preferences.
	 */
	public PlayerPreference getPreferences() {
		return this.preferences;
	}
	
	/**
	 * Gets the player's statistics.
	 */
	public PlayerStatistic getStatistics() {
		return this.statistics;
	}
	
	/**
	 * Gets the player's timestamps.
	 */
	public PlayerTimestamp getTimestamps() {
		return this.timestamps;
	}
	
	/**
	 * Gets the player's cooldowns.
	 */
	public PlayerCooldown getCooldowns() {
		return this.cooldowns;
	}

	/**
	 * Gets the map of boxes being stored in the player's data.
	 */
	public Map<String, Integer> getBoxes() {
		return this.boxes;
	}
	
	/**
	 * Gets stored box amount for the specified box id.
	 */
	public int getBoxes(String boxId) {
		return this.boxes.getOrDefault(boxId, 0);
	}

	/**
	 * Sets the player's storage with the specified box id and value.
	 */
	public void setBoxes(String boxId, int amount) {
		// Negative amounts are stored as 0.
		if (amount < 0) {
			amount = 0;
		}
		
		this.boxes.put(boxId, amount);
		
		// This flag is ignored until the handler is synced.
		this.dataHandler.addModifiedFlag(PlayerDataType.BOXES);
	}
	
	/**
	 * Gets amount of boxes that the player has available to open.
	 */
	public int getBoxesAvailable() {
		// Only ENABLED boxes count, so stored amounts for disabled or unlisted ids are left out.
		// For example, 3 of an enabled box and 2 of a disabled one give 3.
		int boxAmount = 0;
		
		for (Box box : BoxManager.getList()) {
			if (box.getStatus() != BoxStatus.ENABLED) {
				continue;
			}
			
			boxAmount += getBoxes(box.getId());
		}
		
		return boxAmount;
	}

	/**
	 * Gets the box filter that this player is using.
	 */
	public BoxFilter getBoxFilter() {
		// With merging on in the config, an unset filter becomes MERGE_BOXES and stays that way
		// even if the config changes later. Otherwise it falls back to SHOW_ALL.
		if (ConfigParser.getBoolean(OpenBoxesMenuValue.LAYOUT_MERGE_BOXES) && this.boxFilter == null) {
			this.boxFilter = BoxFilter.MERGE_BOXES;
		}
		
		return (this.boxFilter == null) ? BoxFilter.SHOW_ALL : this.boxFilter;
	}

	/**
	 * Sets the box filter that this player is using.
	 */
	public void setBoxFilter(BoxFilter boxFilter) {
		this.boxFilter = boxFilter;
	}
	
	/**
	 * Gets the map of gifts being stored in the player's data.
	 */
	public Map<String, Integer> getGifts() {
		return this.gifts;
	}
	
	/**
	 * Gets stored gift amount for the specified box id.
	 */
	public int getGifts(String boxId) {
		return this.gifts.getOrDefault(boxId, 0);
	}

	/**
	 * Sets the player's storage with the specified box id and value.
	 */
	public void setGifts(String boxId, int amount) {
		// Negative amounts are stored as 0, and GIFTS is flagged once synced.
		if (amount < 0) {
			amount = 0;
		}
		
		this.gifts.put(boxId, amount);
		
		this.dataHandler.addModifiedFlag(PlayerDataType.GIFTS);
	}
	
	/**
	 * Gets amount of gifts that the player has available to send.
	 */
	public int getGiftsAvailable() {
		// Same rule as getBoxesAvailable: only ENABLED boxes count.
		int boxAmount = 0;
		
		for (Box box : BoxManager.getList()) {
			if (box.getStatus() != BoxStatus.ENABLED) {
				continue;
			}
			
			boxAmount += getGifts(box.getId());
		}
		
		return boxAmount;
	}
	
	/**
	 * Gets the list of history data that the player has made.
	 */
	public List<HistoryData> getHistoryList() {
		return this.lootHistory;
	}
	
	/**
	 * Gets the discovered loot for this player.
	 */
	public List<Loot> getLootDiscovered() {
		return this.lootDiscovered;
	}

	/**
	 * Checks if the specified loot is discovered by this player.
	 */
	public boolean isLootDiscovered(Loot loot) {
		// Loot matches by id ignoring case, not by object identity.
		for (Loot l : this.lootDiscovered) {
			if (l.getId().equalsIgnoreCase(loot.getId())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Gets the amount of dust this player has.
	 */
	public long getDust() {
		// With an external economy, the balance comes from it and the stored statistic is not
		// read.
		if (Plugin.getEconomyHandler().getEconomyStatus() == EconomyStatus.EXTERNAL) {
			return new EconomyInjection(this.playerId).getCurrency();
		}
		
		return statistics.get(StatisticType.MYSTERY_DUST);
	}
	
	/**
	 * Sets the amount of dust this player has.
	 */
	public void setDust(long dust) {
		// The clamp to 0 applies before both the external write and the statistic.
		if (dust < 0L) {
			dust = 0L;
		}
		
		if (Plugin.getEconomyHandler().getEconomyStatus() == EconomyStatus.EXTERNAL) {
			// The external balance is set and also mirrored into MYSTERY_DUST, which flags STATS.
			new EconomyInjection(playerId).setCurrency(dust);
		}
		
		this.statistics.set(StatisticType.MYSTERY_DUST, dust);
	}
	
	/**
	 * Gets the level of the specified upgrade that this player has purchased.
	 */
	public int getUpgrade(Upgrade upgrade) {
		return this.upgrades.getOrDefault(upgrade, 0);
	}
	
	/**
	 * Sets the level of the specified upgrade that this player has purchased.
	 */
	public void setUpgrade(Upgrade upgrade, int level) {
		// The level is stored as given, with no range check.
		this.upgrades.put(upgrade, level);
		
		this.dataHandler.addModifiedFlag(PlayerDataType.UPGRADES);
	}
	
	/**
	 * Sets the level of the specified upgrade that this player has purchased.
	 */
	public void setUpgrade(UpgradeData upgrade, int level) {
		// Null upgrade data is ignored without flagging anything.
		if (upgrade == null) {
			return;
		}
		
		setUpgrade(upgrade.getUpgrade(), level);
	}
	
	/**
	 * Gets the amount of themes that the player currently has.
	 */
	public int getThemesUnlocked() {
		int amount = 0;
		
		// Counts themes whose state is other than 0.
		for (Theme theme : this.themeStates.keySet()) {
			if (this.themeStates.get(theme) == 0L) {
				continue;
			}
			
			amount++;
		}
		
		return amount;
	}
	
	/**
	 * Checks if the specified theme has been unlocked by this player.
	 */
	public boolean isThemeUnlocked(Theme theme) {
		// A theme is unlocked when its state is above 0. An absent theme reads as 0.
		return (getThemeState(theme) > 0L);
	}
	
	/**
	 * Sets the state for the specified theme for this player.
	 */
	public void setThemeState(Theme theme, long state) {
		this.themeStates.put(theme, state);
		
		this.dataHandler.addModifiedFlag(PlayerDataType.THEMES);
	}
	
	/**
	 * Gets the state for the specified theme for this player.
	 */
	public long getThemeState(Theme theme) {
		return this.themeStates.getOrDefault(theme, 0L);
	}
	
	/**
	 * Gets the currently chosen theme for this player.
	 */
	public Theme getChosenTheme() {
		return this.chosenTheme;
	}
	
	/**
	 * Sets the currently chosen theme for this player.
	 */
	public void setChosenTheme(Theme theme) {
		// The chosen theme shares the THEMES flag with theme states.
		this.chosenTheme = theme;
		
		this.dataHandler.addModifiedFlag(PlayerDataType.THEMES);
	}
	
	/**
	 * Gets the amount of songs that the player currently has.
	 */
	public int getSongsUnlocked() {
		int amount = 0;
		
		// Counts song ids whose state is other than 0.
		for (String string : this.songStates.keySet()) {
			if (this.songStates.get(string) == 0L) {
				continue;
			}
			
			amount++;
		}
		
		return amount;
	}
	
	/**
	 * Checks if the specified song has been unlocked by this player.
	 */
	public boolean isSongUnlocked(SongData song) {
		return (getSongState(song) > 0L);
	}
	
	/**
	 * Sets the state for the specified song for this player.
	 */
	public void setSongState(SongData song, long state) {
		// States are keyed by song id, so SongData objects with equal ids share one state.
		this.songStates.put(song.getId(), state);
		
		this.dataHandler.addModifiedFlag(PlayerDataType.SONGS);
	}
	
	/**
	 * Gets the state for the specified song for this player.
	 */
	public long getSongState(SongData song) {
		return this.songStates.getOrDefault(song.getId(), 0L);
	}
	
	/**
	 * Gets the currently chosen song id for this player.
	 */
	public String getChosenSongId() {
		return this.chosenSongId;
	}
	
	/**
	 * Sets the currently chosen song id for this player.
	 */
	public void setChosenSongId(String songId) {
		// The chosen song shares the SONGS flag with song states.
		this.chosenSongId = songId;
		
		this.dataHandler.addModifiedFlag(PlayerDataType.SONGS);
	}
	
	/**
	 * Gets the currently selected song pack request.
	 */
	public SongPackRequest getSongPackRequest() {
		return this.songPackRequest;
	}

	/**
	 * Sets the currently selected song pack request.
	 */
	public void setSongPackRequest(SongPackRequest songPackRequest) {
		this.songPackRequest = songPackRequest;
	}
	
	/**
	 * Gets the clicked vault stored in this player's data.
	 */
	public Vault getClickedVault() {
		return this.clickedVault;
	}

	/**
	 * Sets the clicked vault stored in this player's data.
	 */
	public void setClickedVault(Vault clickedVault) {
		this.clickedVault = clickedVault;
	}
	
	/**
	 * Gets the vault action stored in this player's data.
	 */
	public VaultAction getVaultAction() {
		return this.vaultAction;
	}

	/**
	 * Sets the vault action stored in this player's data.
	 */
	public void setVaultAction(VaultAction vaultAction) {
		this.vaultAction = vaultAction;
	}
	
	/**
	 * Gets the player's opening status.
	 */
	public PlayerOpening getPlayerOpening() {
		// Created on first access, so this never returns null. The same holds for crafting and
		// gifting.
		if (this.playerOpening == null) {
			this.playerOpening = new PlayerOpening();
		}
		
		return this.playerOpening;
	}

	/**
	 * Gets the player's crafting status.
	 */
	public PlayerCrafting getPlayerCrafting() {
		if (this.playerCrafting == null) {
			this.playerCrafting = new PlayerCrafting();
		}
		
		return this.playerCrafting;
	}

	/**
	 * Gets the player's gifting status.
	 */
	public PlayerGifting getPlayerGifting() {
		if (this.playerGifting == null) {
			this.playerGifting = new PlayerGifting();
		}
		
		return this.playerGifting;
	}

	/**
	 * Sets the player's gifting status.
	 */
	public void setPlayerGifting(PlayerGifting playerGifting) {
		// Setting null makes the next getPlayerGifting create a fresh instance.
		this.playerGifting = playerGifting;
	}
}
