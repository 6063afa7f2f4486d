/*
 * Copies one player's box counts, gifts, dust, discovered loots, themes, chosen theme, songs,
 * opening history, upgrades, statistics and timestamps between the in-memory PlayerData and a set
 * of MySQL tables. Each DataType other than PLAYERS has its own table keyed by a PLAYER_ID column.
 * Columns are added with ALTER TABLE the first time a box, loot, theme and so on needs one.
 * loadSync reads rows into PlayerData and saveSync writes them back, choosing between UPDATE and
 * INSERT. Both clear the data's synced flag first and set it again only after every section
 * succeeds, and the async variants run the same work on a Bukkit async task.
 */
package com.bellanex.mysteryboxes.playerdata.sync.online;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.managers.themes.Theme.ThemeType;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade.UpgradeStatus;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade.UpgradeType;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.databases.mysql.MySQLExecutor;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistoryManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData.Statistic;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData.Timestamp;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.sql.ResultSet;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class MySQLSync {
	
	/**
	 * Used both to fetch the PlayerData from PlayerDataManager and as the PLAYER_ID value in every
	 * WHERE clause and INSERT; set only by the constructor.
	 */
	private UUID playerId = null;
	
	public UUID getPlayerId() {
		return playerId;
	}
	
	public MySQLSync(UUID playerId) {
		this.playerId = playerId;
	}
	
	public void loadAsync() {
		loadAsync(0);
	}
	
	/**
	 * The delay is in server ticks, so 0 runs loadSync on an async task at the next tick, off the
	 * main thread.
	 */
	public void loadAsync(int delay) {
		new BukkitRunnable() {
			public void run() {
				loadSync();
			}
		}.runTaskLaterAsynchronously(Main.getPlugin(), delay);
	}
	
	/**
	 * Returns at once when no MySQL connection exists, leaving the data untouched; otherwise each
	 * section reads the player's row and writes into the PlayerData in place. A category with no
	 * row for the player keeps whatever value the data already holds.
	 */
	public void loadSync() {
		try {
			if (!MySQLExecutor.isConnected()) {return;}
			
			PlayerData data = PlayerDataManager.getData(playerId);
			
			// Cleared before any read and set again only at the end, so an exception part way
			// through leaves the data marked as not synced.
			data.setDataSynced(false);
			
			// New tables start with only PLAYER_ID; every other column is added by the sections
			// below when first needed, so the schema grows as content is configured.
			for (DataType type : DataType.values()) {
				if (type != DataType.PLAYERS) {
					MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS " + type.getTable() + " (PLAYER_ID VARCHAR(255));");
				}
			}
			
			//BOXES
			for (Box box : BoxManager.getBoxList()) {
				// Box ids are mapped to column names by turning hyphens into underscores and
				// prefixing an underscore when isInteger accepts the result, e.g. gold-box becomes
				// gold_box and 42 becomes _42. saveSync uses the same mapping, and changing it
				// would leave existing columns unread.
				String boxColumn = box.getBoxId().replace("-", "_");
				if (PluginUtils.isInteger(boxColumn)) {
					boxColumn = "_" + boxColumn;
				}
				// A column added this way is NULL for existing rows, and JDBC getInt returns 0 for
				// NULL, so the box then loads as 0.
				if (MySQLExecutor.isColumnMissing(DataType.BOXES.getTable(), boxColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.BOXES.getTable() + " ADD " + boxColumn + " INT;");
				}
				
				ResultSet rsBoxes = MySQLExecutor.executeQuery("SELECT " + boxColumn + " FROM " + DataType.BOXES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				// Only the first row is read; with no row for the player, setBoxes is not called
				// for this box.
				if (rsBoxes != null && rsBoxes.next()) {
					data.setBoxes(box, rsBoxes.getInt(boxColumn));
				}
			}
			
			//GIFTS
			for (Box box : BoxManager.getBoxList()) {
				String boxColumn = box.getBoxId().replace("-", "_");
				if (PluginUtils.isInteger(boxColumn)) {
					boxColumn = "_" + boxColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.GIFTS.getTable(), boxColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.GIFTS.getTable() + " ADD " + boxColumn + " INT;");
				}
				
				ResultSet rsGifts = MySQLExecutor.executeQuery("SELECT " + boxColumn + " FROM " + DataType.GIFTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsGifts != null && rsGifts.next()) {
					data.setGifts(box, rsGifts.getInt(boxColumn));
				}
			}
			
			//DUST
			if (MySQLExecutor.isColumnMissing(DataType.DUST.getTable(), "MYSTERY_DUST")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.DUST.getTable() + " ADD MYSTERY_DUST INT;");
			}
			
			ResultSet rsMysteryDust = MySQLExecutor.executeQuery("SELECT MYSTERY_DUST FROM " + DataType.DUST.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			if (rsMysteryDust != null && rsMysteryDust.next()) {
				data.setDust(rsMysteryDust.getInt("MYSTERY_DUST"));
			}
			
			//LOOTS
			for (Loot loot : LootManager.getLootList()) {
				// Disabled loots are skipped, so they are never added to the discovered set even
				// when their column holds a time.
				if (loot.getLootStatus() != Loot.LootStatus.ENABLED) {continue;}
				
				String lootColumn = loot.getLootId().replace("-", "_");
				if (PluginUtils.isInteger(lootColumn)) {
					lootColumn = "_" + lootColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.LOOTS.getTable(), lootColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.LOOTS.getTable() + " ADD " + lootColumn + " BIGINT;");
				}
				
				ResultSet rsLoots = MySQLExecutor.executeQuery("SELECT " + lootColumn + " FROM " + DataType.LOOTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				// A loot counts as discovered only when its column holds a non-zero value; NULL
				// reads as 0. The stored time itself is not kept, only membership in the set.
				if (rsLoots != null && rsLoots.next() && rsLoots.getLong(lootColumn) != 0) {
					data.getLootsDiscovered().add(loot);
				}
			}
			
			//THEMES
			for (ThemeType themeType : ThemeType.values()) {
				if (MySQLExecutor.isColumnMissing(DataType.THEMES.getTable(), themeType.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.THEMES.getTable() + " ADD " + themeType.name() + " BIGINT;");
				}
				
				ResultSet rsThemes = MySQLExecutor.executeQuery("SELECT " + themeType.name() + " FROM " + DataType.THEMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsThemes != null && rsThemes.next()) {
					long timestamp = rsThemes.getLong(themeType.name());
					if (timestamp != 0) {
						data.getThemesUnlocked().put(themeType, timestamp);
					}
				}
			}
			
			//CHOSEN_THEME
			if (MySQLExecutor.isColumnMissing(DataType.MISC.getTable(), "CHOSEN_THEME")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.MISC.getTable() + " ADD CHOSEN_THEME VARCHAR(255);");
			}
			
			ResultSet rsChosenTheme = MySQLExecutor.executeQuery("SELECT CHOSEN_THEME FROM " + DataType.MISC.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			if (rsChosenTheme != null && rsChosenTheme.next()) {
				String chosenTheme = rsChosenTheme.getString("CHOSEN_THEME");
				ThemeType chosenThemeType = null;
				// Checked before valueOf because valueOf throws for a name that is not a ThemeType
				// constant; an invalid name leaves chosenThemeType null.
				if (ThemeManager.validateTheme(chosenTheme)) {
					chosenThemeType = ThemeType.valueOf(chosenTheme);
				}
				
				// The player-aware check decides whether the resulting theme, possibly null, is
				// applied; setChosenTheme is called only when it passes.
				if (ThemeManager.validateTheme(playerId, chosenThemeType)) {
					data.setChosenTheme(chosenThemeType);
				}
			}
			
			//SONGS
			for (Song song : SongManager.getSongList()) {
				
				// Song columns use the same id mapping as boxes, but the unlock map below is keyed
				// by the unmapped song id.
				String songColumn = song.getSongId().replace("-", "_");
				if (PluginUtils.isInteger(songColumn)) {
					songColumn = "_" + songColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.SONGS.getTable(), songColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.SONGS.getTable() + " ADD " + songColumn + " BIGINT;");
				}
				
				ResultSet rsSongs = MySQLExecutor.executeQuery("SELECT " + songColumn + " FROM " + DataType.SONGS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsSongs != null && rsSongs.next()) {
					long timestamp = rsSongs.getLong(songColumn);
					// A zero or NULL column means the song is not unlocked, so nothing is put in
					// the map.
					if (timestamp == 0) {continue;}
					
					data.getSongsUnlocked().put(song.getSongId(), timestamp);
				}
			}
			
			//HISTORY
			if (MySQLExecutor.isColumnMissing(DataType.HISTORY.getTable(), "HISTORY_ID")) {
				// Unlike the other tables, history holds one row per opening, so a player can have
				// many rows here. Whichever method adds this column first decides whether it
				// carries the UNIQUE constraint that saveSync adds.
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.HISTORY.getTable() + " ADD HISTORY_ID VARCHAR(255);");
			}
			
			if (MySQLExecutor.isColumnMissing(DataType.HISTORY.getTable(), "HISTORY_DATA")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.HISTORY.getTable() + " ADD HISTORY_DATA TEXT;");
			}
			
			ResultSet rsHistory = MySQLExecutor.executeQuery("SELECT HISTORY_ID,HISTORY_DATA FROM " + DataType.HISTORY.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			// Reads every history row of the player; rows without an id are skipped.
			while (rsHistory != null && rsHistory.next()) {
				String historyId = rsHistory.getString("HISTORY_ID");
				if (historyId == null) {continue;}
				
				// HISTORY_DATA is acquireTime;boxId;boxName;boxType;lootName as built in saveSync,
				// e.g. 1234;gold;Gold;CHEST;Diamond splits into 5 parts. split drops trailing
				// empty strings, so an empty loot name yields 4 parts and the row is skipped.
				String[] data1 = rsHistory.getString("HISTORY_DATA").split(";");
				if (data1.length < 5) {continue;}
				
				boolean isPresent = false;
				
				// Entries already in memory with the same UUID are not created again, so repeated
				// loads do not duplicate history. UUID.fromString throws on a malformed id, which
				// ends the whole load in the catch below.
				for (OpeningHistory history : data.getOpeningHistories()) {
					if (history.getHistoryId().equals(UUID.fromString(historyId))) {
						isPresent = true;
						continue;
					}
				}
				
				if (isPresent) {continue;}
				
				// The new entry is obtained from OpeningHistoryManager for this data and then
				// filled field by field from the split parts.
				OpeningHistory newHistory = OpeningHistoryManager.createData(data, UUID.fromString(historyId));
				
				// A non-numeric time throws NumberFormatException and stops the rest of the load.
				newHistory.setAcquireTime(Long.parseLong(data1[0]));
				newHistory.setBoxId(data1[1]);
				newHistory.setBoxName(data1[2]);
				
				String boxType = data1[3];
				
				// If the material lookup throws or finds nothing, the box type falls back to ENDER_CHEST.
				try {
					Material material = Material.getMaterial(boxType);
					newHistory.setBoxType(material != null ? material : Material.ENDER_CHEST);
				} catch (Exception e) {
					newHistory.setBoxType(Material.ENDER_CHEST);
				}
				newHistory.setLootName(data1[4]);
			}
			
			//UPGRADES
			for (UpgradeType type : UpgradeType.values()) {
				// Only upgrades that exist and are enabled are read.
				Upgrade upgrade = UpgradeManager.getUpgrade(type);
				if (upgrade == null) {continue;}
				if (upgrade.getUpgradeStatus() != UpgradeStatus.ENABLED) {continue;}
				
				if (MySQLExecutor.isColumnMissing(DataType.UPGRADES.getTable(), type.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.UPGRADES.getTable() + " ADD " + type.name() + " INT;");
				}
				
				ResultSet rsUpgrades = MySQLExecutor.executeQuery("SELECT " + type.name() + " FROM " + DataType.UPGRADES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsUpgrades != null && rsUpgrades.next()) {
					int minLevel = upgrade.getUpgradeData().getMinLevel();
					int maxLevel = upgrade.getUpgradeData().getMaxLevel();
					
					int level = rsUpgrades.getInt(type.name());
					
					// Clamps the stored level into the configured range, e.g. with min 1 and max 5
					// a stored 0 (or NULL) becomes 1 and a stored 9 becomes 5.
					if (level < minLevel) {level = minLevel;}
					if (level > maxLevel) {level = maxLevel;}
					
					data.setUpgrade(type, level);
				}
			}
			
			//STATISTICS
			for (Statistic statistic : Statistic.values()) {
				// Every Statistic constant has a BIGINT column; a NULL value reads as 0 and
				// overwrites the in-memory value with 0.
				if (MySQLExecutor.isColumnMissing(DataType.STATS.getTable(), statistic.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.STATS.getTable() + " ADD " + statistic.name() + " BIGINT;");
				}
				
				ResultSet rsStats = MySQLExecutor.executeQuery("SELECT " + statistic.name() + " FROM " + DataType.STATS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsStats != null && rsStats.next()) {
					data.setStatistic(statistic, rsStats.getLong(statistic.name()));
				}
			}
			
			//TIMESTAMPS
			for (Timestamp timestamp : Timestamp.values()) {
				// Same pattern as statistics, one BIGINT column per Timestamp constant.
				if (MySQLExecutor.isColumnMissing(DataType.TIMES.getTable(), timestamp.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.TIMES.getTable() + " ADD " + timestamp.name() + " BIGINT;");
				}
				
				ResultSet rsTimestamps = MySQLExecutor.executeQuery("SELECT " + timestamp.name() + " FROM " + DataType.TIMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsTimestamps != null && rsTimestamps.next()) {
					data.setTimestamp(timestamp, rsTimestamps.getLong(timestamp.name()));
				}
			}
			
			// Reached only when every section above completed without throwing.
			data.setDataSynced(true);
		} catch (Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	} 
	
	/**
	 * Runs saveSync on an async task at the next tick, passing clearCache through unchanged.
	 */
	public void saveAsync(boolean clearCache) {
		new BukkitRunnable() {
			public void run() {
				saveSync(clearCache);
			}
		}.runTaskAsynchronously(Main.getPlugin());
	}
	
	/**
	 * For most categories it selects the player's row and then UPDATEs just that column when a row
	 * exists, or INSERTs a row holding PLAYER_ID and that column. After the first INSERT into a
	 * table the row exists, so later columns of the same table are written with UPDATE.
	 */
	public void saveSync(boolean clearCache) {
		try {
			if (!MySQLExecutor.isConnected()) {return;}
			
			PlayerData data = PlayerDataManager.getData(playerId);
			
			data.setDataSynced(false);
			
			for (DataType type : DataType.values()) {
				if (type != DataType.PLAYERS) {
					MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS " + type.getTable() + " (PLAYER_ID VARCHAR(255));");
				}
			}
			
			//BOXES
			for (Box box : data.getBoxes().keySet()) {
				String boxColumn = box.getBoxId().replace("-", "_");
				if (PluginUtils.isInteger(boxColumn)) {
					boxColumn = "_" + boxColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.BOXES.getTable(), boxColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.BOXES.getTable() + " ADD " + boxColumn + " INT;");
				}
				
				ResultSet rsBoxes = MySQLExecutor.executeQuery("SELECT " + boxColumn + " FROM " + DataType.BOXES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				// With a row found, only this column is updated; otherwise the INSERT creates the
				// row and leaves the other columns NULL.
				if (rsBoxes == null || rsBoxes.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.BOXES.getTable() + " SET " + boxColumn + "=" + data.getBoxes(box) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.BOXES.getTable() + "(PLAYER_ID, " + boxColumn + ") VALUES ('" + playerId + "', " + data.getBoxes(box) + ");");
				}
			}
			
			//GIFTS
			for (Box box : data.getGifts().keySet()) {
				String boxColumn = box.getBoxId().replace("-", "_");
				if (PluginUtils.isInteger(boxColumn)) {
					boxColumn = "_" + boxColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.GIFTS.getTable(), boxColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.GIFTS.getTable() + " ADD " + boxColumn + " INT;");
				}
				
				ResultSet rsGifts = MySQLExecutor.executeQuery("SELECT " + boxColumn + " FROM " + DataType.GIFTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsGifts == null || rsGifts.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.GIFTS.getTable() + " SET " + boxColumn + "=" + data.getGifts(box) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.GIFTS.getTable() + "(PLAYER_ID, " + boxColumn + ") VALUES ('" + playerId + "', " + data.getGifts(box) + ");");
				}
			}
			
			//DUST
			if (MySQLExecutor.isColumnMissing(DataType.DUST.getTable(), "MYSTERY_DUST")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.DUST.getTable() + " ADD MYSTERY_DUST INT;");
			}
			
			ResultSet rsMysteryDust = MySQLExecutor.executeQuery("SELECT MYSTERY_DUST FROM " + DataType.DUST.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			if (rsMysteryDust != null && rsMysteryDust.next()) {
				// The dust table holds a single MYSTERY_DUST column per player row.
				MySQLExecutor.executeUpdate("UPDATE " + DataType.DUST.getTable() + " SET MYSTERY_DUST=" + data.getDust() + " WHERE PLAYER_ID='" + playerId + "';");
			} else {
				MySQLExecutor.executeUpdate("INSERT INTO " + DataType.DUST.getTable() + "(PLAYER_ID, MYSTERY_DUST) VALUES ('" + playerId + "', " + data.getDust() + ");");
			}
			
			//LOOTS
			for (Loot loot : data.getLootsDiscovered()) {
				// A discovered loot is recorded by writing the current time in milliseconds.
				// Values already written are not updated afterwards.
				if (loot.getLootStatus() != Loot.LootStatus.ENABLED) {continue;}
				
				String lootColumn = loot.getLootId().replace("-", "_");
				if (PluginUtils.isInteger(lootColumn)) {
					lootColumn = "_" + lootColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.LOOTS.getTable(), lootColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.LOOTS.getTable() + " ADD " + lootColumn + " BIGINT;");
				}
				
				ResultSet rsLoots = MySQLExecutor.executeQuery("SELECT " + lootColumn + " FROM " + DataType.LOOTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsLoots == null) {continue;}
				// A NULL column reads as 0 here, so it is also stamped with the current time.
				if (rsLoots.next()) {
					if (rsLoots.getLong(lootColumn) == 0) {
						MySQLExecutor.executeUpdate("UPDATE " + DataType.LOOTS.getTable() + " SET " + lootColumn + "=" + System.currentTimeMillis() + " WHERE PLAYER_ID='" + playerId + "';");
					}
					continue;
				}
				
				MySQLExecutor.executeUpdate("INSERT INTO " + DataType.LOOTS.getTable() + "(PLAYER_ID, " + lootColumn + ") VALUES ('" + playerId + "', " + System.currentTimeMillis() + ");");
			}
			
			//THEMES
			for (ThemeType themeType : ThemeType.values()) {
				if (MySQLExecutor.isColumnMissing(DataType.THEMES.getTable(), themeType.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.THEMES.getTable() + " ADD " + themeType.name() + " BIGINT;");
				}
				
				ResultSet rsThemes = MySQLExecutor.executeQuery("SELECT " + themeType.name() + " FROM " + DataType.THEMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsThemes == null || rsThemes.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.THEMES.getTable() + " SET " + themeType.name() + "=" + data.getThemesUnlocked().get(themeType) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.THEMES.getTable() + "(PLAYER_ID, " + themeType.name() + ") VALUES ('" + playerId + "', " + data.getThemesUnlocked().getOrDefault(themeType, 0L) + ");");
				}
			}
			
			//CHOSEN THEME
			if (MySQLExecutor.isColumnMissing(DataType.MISC.getTable(), "CHOSEN_THEME")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.MISC.getTable() + " ADD CHOSEN_THEME VARCHAR(255);");
			}
			
			ResultSet rsChosenTheme = MySQLExecutor.executeQuery("SELECT CHOSEN_THEME FROM " + DataType.MISC.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			
			ThemeType chosenThemeType = data.getChosenTheme();
			// With no chosen theme, the concatenation below stores the text null in quotes, which
			// loadSync passes through validateTheme before use.
			String chosenTheme = chosenThemeType == null ? null : chosenThemeType.name();
			
			if (rsChosenTheme != null && rsChosenTheme.next()) {
				MySQLExecutor.executeUpdate("UPDATE " + DataType.MISC.getTable() + " SET CHOSEN_THEME='" + chosenTheme + "' WHERE PLAYER_ID='" + playerId + "';");
			} else {
				MySQLExecutor.executeUpdate("INSERT INTO " + DataType.MISC.getTable() + "(PLAYER_ID, CHOSEN_THEME) VALUES ('" + playerId + "', '" + chosenTheme + "');");
			}
			
			//SONGS
			for (Song song : SongManager.getSongList()) {
				String songColumn = song.getSongId().replace("-", "_");
				if (PluginUtils.isInteger(songColumn)) {
					songColumn = "_" + songColumn;
				}
				if (MySQLExecutor.isColumnMissing(DataType.SONGS.getTable(), songColumn)) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.SONGS.getTable() + " ADD " + songColumn + " BIGINT;");
				}
				
				ResultSet rsSongs = MySQLExecutor.executeQuery("SELECT " + songColumn + " FROM " + DataType.SONGS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsSongs == null || rsSongs.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.SONGS.getTable() + " SET " + songColumn + "=" + data.getSongsUnlocked().get(song.getSongId()) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.SONGS.getTable() + "(PLAYER_ID, " + songColumn + ") VALUES ('" + playerId + "', " + data.getSongsUnlocked().getOrDefault(song.getSongId(), 0L) + ");");
				}
			}
			
			//HISTORY
			if (MySQLExecutor.isColumnMissing(DataType.HISTORY.getTable(), "HISTORY_ID")) {
				// When saveSync creates the column it is UNIQUE.
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.HISTORY.getTable() + " ADD HISTORY_ID VARCHAR(255) UNIQUE;");
			}
			
			if (MySQLExecutor.isColumnMissing(DataType.HISTORY.getTable(), "HISTORY_DATA")) {
				MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.HISTORY.getTable() + " ADD HISTORY_DATA TEXT;");
			}
			
			// Each opening of the player is written as its own row keyed by its UUID string.
			for (int i = 0; i < data.getOpeningHistories().size(); i++) {
				OpeningHistory history = data.getOpeningHistories().get(i);
				String historyColumn = String.valueOf(history.getHistoryId());
				
				// Field order must match the split positions read in loadSync; the box type is
				// stored as the Material constant name and read back with Material.getMaterial.
				String historyData = history.getAcquireTime() + ";" + history.getBoxId() + ";" + history.getBoxName() + ";" + history.getBoxType().name() + ";" + history.getLootName();
				// Box and loot names may contain quotes and backslashes
				historyData = historyData.replace("\\", "\\\\").replace("'", "''");
				
				// INSERT ... SELECT ... WHERE NOT EXISTS writes the row only when no row with this
				// HISTORY_ID exists, so existing history rows are never rewritten and repeated
				// saves add no duplicates.
				MySQLExecutor.executeUpdate("INSERT INTO " + DataType.HISTORY.getTable() + " (PLAYER_ID, HISTORY_ID, HISTORY_DATA) SELECT '" + playerId + "', '" + historyColumn + "', '" + historyData + "' WHERE NOT EXISTS (SELECT HISTORY_ID FROM " + DataType.HISTORY.getTable() + " WHERE HISTORY_ID='" + historyColumn + "');");
			}
			
			//UPGRADES
			for (UpgradeType type : UpgradeType.values()) {
				// As in loadSync, only existing and enabled upgrades are written; the level is
				// written as held, with no clamping here.
				Upgrade upgrade = UpgradeManager.getUpgrade(type);
				if (upgrade == null) {continue;}
				if (upgrade.getUpgradeStatus() != UpgradeStatus.ENABLED) {continue;}
				
				if (MySQLExecutor.isColumnMissing(DataType.UPGRADES.getTable(), type.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.UPGRADES.getTable() + " ADD " + type.name() + " INT;");
				}
				
				ResultSet rsUpgrades = MySQLExecutor.executeQuery("SELECT " + type.name() + " FROM " + DataType.UPGRADES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsUpgrades != null && rsUpgrades.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.UPGRADES.getTable() + " SET " + type.name() + "=" + data.getUpgrade(type) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.UPGRADES.getTable() + "(PLAYER_ID, " + type.name() + ") VALUES ('" + playerId + "', " + data.getUpgrade(type) + ");");
				}
			}
			
			//STATISTICS
			for (Statistic statistic : Statistic.values()) {
				// One BIGINT column per Statistic constant, written with the same update-or-insert
				// choice.
				if (MySQLExecutor.isColumnMissing(DataType.STATS.getTable(), statistic.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.STATS.getTable() + " ADD " + statistic.name() + " BIGINT;");
				}
				
				ResultSet rsStats = MySQLExecutor.executeQuery("SELECT " + statistic.name() + " FROM " + DataType.STATS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsStats == null || rsStats.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.STATS.getTable() + " SET " + statistic.name() + "=" + data.getStatistic(statistic) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.STATS.getTable() + "(PLAYER_ID, " + statistic.name() + ") VALUES ('" + playerId + "', " + data.getStatistic(statistic) + ");");
				}
			}
			
			//TIMESTAMPS
			for (Timestamp timestamp : Timestamp.values()) {
				// One BIGINT column per Timestamp constant, written with the same update-or-insert
				// choice.
				if (MySQLExecutor.isColumnMissing(DataType.TIMES.getTable(), timestamp.name())) {
					MySQLExecutor.executeUpdate("ALTER TABLE " + DataType.TIMES.getTable() + " ADD " + timestamp.name() + " BIGINT;");
				}
				
				ResultSet rsTimestamps = MySQLExecutor.executeQuery("SELECT " + timestamp.name() + " FROM " + DataType.TIMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
				if (rsTimestamps == null || rsTimestamps.next()) {
					MySQLExecutor.executeUpdate("UPDATE " + DataType.TIMES.getTable() + " SET " + timestamp.name() + "=" + data.getTimestamp(timestamp) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					MySQLExecutor.executeUpdate("INSERT INTO " + DataType.TIMES.getTable() + "(PLAYER_ID, " + timestamp.name() + ") VALUES ('" + playerId + "', " + data.getTimestamp(timestamp) + ");");
				}
			}
			
			// Set only after all sections succeeded.
			data.setDataSynced(true);
			
			// The player's PlayerData is removed from the manager only after a save that
			// completed; if an exception occurs, this step is skipped and the data stays cached.
			if (clearCache) {
				PlayerDataManager.removeData(data.getPlayerId());
			}
			
		} catch (Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "An unexpected error has occurred!");
			Main.getPlugin().getLogger().log(Level.WARNING, "Send this error to the developer:");
			e.printStackTrace();
		}
	}
}
