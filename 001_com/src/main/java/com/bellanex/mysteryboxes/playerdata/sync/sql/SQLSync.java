/*
 * Copies one player's box counts, gifts, dust, unlocked themes and songs, chosen theme, upgrade
 * levels, discovered loots, statistics and timestamps between the in-memory PlayerData and one SQL
 * table per data kind. Each table is keyed by a PLAYER_ID column and grows a column per item the
 * first time a load or save meets it, so every loader and saver checks and adds its column before
 * querying. loadData and saveData read the PlayerData into a shared field and then run one task
 * per data kind in parallel on CompletableFuture's default executor. Loaders fail their task on
 * SQL errors so the synced flag stays off, while savers only print the error.
 */
package com.bellanex.mysteryboxes.playerdata.sync.sql;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootManager;
import com.bellanex.mysteryboxes.handlers.data.loots.LootStatus;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeStatus;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.stats.Statistic;
import com.bellanex.mysteryboxes.playerdata.stats.Timestamp;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.scheduler.BukkitRunnable;

import utils.PluginUtils;

/**
 * Holds per-player sync state; the playerData field is set by loadData or saveData before the
 * loader or saver tasks start, and every private load or save method reads it, so none of them may
 * run on their own.
 */
public class SQLSync {
	private UUID playerId;
	private PlayerData playerData;
	private SQLConnection sqlConnection;
	
	/**
	 * The connection is fetched once here, so a later connection change in Plugin is not seen by
	 * this instance; load and save both check it for null and for being connected before doing any
	 * work.
	 */
	public SQLSync(UUID playerId) {
		this.playerId = playerId;
		this.sqlConnection = Plugin.getSQLConnection();
	}
	
	/**
	 * Runs loadData on a Bukkit async task after the given delay in server ticks (20 ticks is
	 * about one second), keeping the SQL round trips off the main thread.
	 */
	public void loadDataAsync(int ticks) {
		new BukkitRunnable() {
	        @Override
	        public void run() {
	        	loadData();
	        }                
	    }.runTaskLaterAsynchronously(Main.getPlugin(), ticks);
	}
	
	/**
	 * Marks the data unsynced first, runs the eleven loaders in parallel and sets synced again
	 * only after all of them finish normally. A loader whose query fails throws, so the flag stays
	 * false and the defaults left in PlayerData are not taken for loaded data.
	 */
	public void loadData() {
		// With no usable connection nothing is read and the synced flag is left as it was, so the
		// player's data keeps its current in-memory values.
		if(sqlConnection != null && sqlConnection.isConnected()) {
			// Creates any missing per-kind table before the loaders query it, since each loader
			// only adds columns and assumes the table exists.
			createTables();
			
			// The field is assigned before any loader starts because all eleven tasks write into
			// this same PlayerData object concurrently.
			playerData = PlayerDataManager.getData(playerId);
			playerData.setDataSynced(false);
			
			List<CompletableFuture<Void>> futures = new ArrayList<>();
			
			futures.add(CompletableFuture.runAsync(this::loadBoxes));
			futures.add(CompletableFuture.runAsync(this::loadGifts));
			futures.add(CompletableFuture.runAsync(this::loadDust));
			futures.add(CompletableFuture.runAsync(this::loadThemesUnlocked));
			futures.add(CompletableFuture.runAsync(this::loadChosenTheme));
			futures.add(CompletableFuture.runAsync(this::loadSongsUnlocked));
			futures.add(CompletableFuture.runAsync(this::loadUpgrades));
			futures.add(CompletableFuture.runAsync(this::loadLootsDiscovered));
			futures.add(CompletableFuture.runAsync(this::loadLootHistory));
			futures.add(CompletableFuture.runAsync(this::loadStatistics));
			futures.add(CompletableFuture.runAsync(this::loadTimestamps));

			// loadData returns as soon as the tasks are queued; the synced flag flips to true
			// later, on whichever thread finishes the last task.
			CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
			.thenRun(() -> {
				playerData.setDataSynced(true);
			})
			.exceptionally(ex -> {
				Main.getPlugin().getLogger().warning("Failed to load data (CompletableFuture.allOf()).");
				ex.printStackTrace();
				return null;
			});
		} else {
			Main.getPlugin().getLogger().warning("Failed to load data (Connection is either null or not connected).");
		}
	}
	
	/**
	 * Starts saveData on a Bukkit async task at once; unlike loading there is no delay argument.
	 */
	public void saveDataAsync() {
		new BukkitRunnable() {
	        @Override
	        public void run() {
	        	saveData();
	        }                
	    }.runTaskAsynchronously(Main.getPlugin());
	}
	
	/**
	 * Writes every data kind back for this player without touching the synced flag, and returns
	 * before the parallel save tasks have finished.
	 */
	public void saveData() {
		if(sqlConnection != null && sqlConnection.isConnected()) {
			createTables();
			playerData = PlayerDataManager.getData(playerId);
			
			List<CompletableFuture<Void>> futures = new ArrayList<>();
			
			futures.add(CompletableFuture.runAsync(this::saveBoxes));
			futures.add(CompletableFuture.runAsync(this::saveGifts));
			futures.add(CompletableFuture.runAsync(this::saveDust));
			futures.add(CompletableFuture.runAsync(this::saveThemesUnlocked));
			futures.add(CompletableFuture.runAsync(this::saveChosenTheme));
			futures.add(CompletableFuture.runAsync(this::saveSongsUnlocked));
			futures.add(CompletableFuture.runAsync(this::saveUpgrades));
			futures.add(CompletableFuture.runAsync(this::saveLootsDiscovered));
			futures.add(CompletableFuture.runAsync(this::saveLootHistory));
			futures.add(CompletableFuture.runAsync(this::saveStatistics));
			futures.add(CompletableFuture.runAsync(this::saveTimestamps));

			// The savers catch their own SQLException and only print it, so this handler fires
			// only for unchecked exceptions such as a null value met while building a statement.
			CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
		    .exceptionally(ex -> {
		    	Main.getPlugin().getLogger().warning("Failed to save data (CompletableFuture.allOf()).");
		    	ex.printStackTrace();
		        return null;
		    });
		} else {
			Main.getPlugin().getLogger().warning("Failed to save data (Connection is either null or not connected).");
		}
	}
	
	/**
	 * Ensures one table per DataType other than PLAYERS, each starting with only the player id
	 * column; all other columns are added lazily by the load and save methods.
	 */
	private void createTables() {
		if(sqlConnection != null && sqlConnection.isConnected()) {
			for(DataType data : DataType.values()) {
				if(data == DataType.PLAYERS) {
					continue;
				}
				// CHAR(36) fits the string form of a UUID, which is always 36 characters (32 hex
				// digits and four dashes).
				String tableCommand = "CREATE TABLE IF NOT EXISTS " + data.getTable() + " (PLAYER_ID CHAR(36));";
				sqlConnection.update(tableCommand);
			}
		} else {
			Main.getPlugin().getLogger().warning("Failed to create tables (Connection is either null or not connected).");	
		}
	}

	/**
	 * Reads one INT column per known box; a box is only set on PlayerData when the player's row
	 * exists, so a player with no row keeps whatever counts PlayerData already had.
	 */
	private void loadBoxes() {
		try {
			for (Box box : BoxManager.getList()) {
				// Purely numeric ids are prefixed so they are usable as column names
				String boxId = box.getId().replace("-", "_");
				if(PluginUtils.isInteger(boxId)) {
					boxId = "_" + boxId;
				}
				
				// Adding the column before the SELECT lets a box added after the table was created
				// be queried without an unknown column error.
				if (sqlConnection.isColumnMissing(DataType.BOXES.getTable(), boxId)) {
					sqlConnection.update("ALTER TABLE " + DataType.BOXES.getTable() + " ADD " + boxId + " INT;");
				}
				
				// The UUID is quoted into the statement as text to match the CHAR(36) PLAYER_ID
				// column written by the savers.
				ResultSet res = sqlConnection.query("SELECT " + boxId + " FROM " + DataType.BOXES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// The query helper may return null, so both a null result and an empty result
				// leave the value unchanged.
				if (res != null && res.next()) {
					playerData.setBoxes(box, res.getInt(boxId));
				}
			}
		} catch (SQLException ex) {
			// Rethrowing unchecked makes this task's future complete exceptionally, which keeps
			// loadData from marking the data synced.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Same column scheme and rules as loadBoxes, but against the gifts table and setGifts.
	 */
	private void loadGifts() {
		try {
			for (Box box : BoxManager.getList()) {
				String boxId = box.getId().replace("-", "_");
				if(PluginUtils.isInteger(boxId)) {
					boxId = "_" + boxId;
				}
				
				if (sqlConnection.isColumnMissing(DataType.GIFTS.getTable(), boxId)) {
					sqlConnection.update("ALTER TABLE " + DataType.GIFTS.getTable() + " ADD " + boxId + " INT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + boxId + " FROM " + DataType.GIFTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && res.next()) {
					playerData.setGifts(box, res.getInt(boxId));
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Dust is a single MYSTERY_DUST column rather than one column per item.
	 */
	private void loadDust() {
		try {
			if (sqlConnection.isColumnMissing(DataType.DUST.getTable(), "MYSTERY_DUST")) {
				sqlConnection.update("ALTER TABLE " + DataType.DUST.getTable() + " ADD MYSTERY_DUST INT;");
			}
			
			ResultSet res = sqlConnection.query("SELECT MYSTERY_DUST FROM " + DataType.DUST.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			if (res != null && res.next()) {
				playerData.setDust(res.getInt("MYSTERY_DUST"));
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Each theme column holds the time the theme was unlocked; a theme is only added to the
	 * unlocked map when its stored value is non-zero.
	 */
	private void loadThemesUnlocked() {
		try {
			for (Theme theme : Theme.values()) {
				if (sqlConnection.isColumnMissing(DataType.THEMES.getTable(), theme.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.THEMES.getTable() + " ADD " + theme.name() + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + theme.name() + " FROM " + DataType.THEMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && res.next()) {
					// JDBC getLong returns 0 for SQL NULL, so a theme whose column was added but
					// never filled reads as 0 and is skipped by the check below.
					long unlockTime = res.getLong(theme.name());
					if(unlockTime == 0) {
						continue;
					}
					
					playerData.getThemesUnlocked().put(theme, unlockTime);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Reads the chosen theme by name and applies it only if it passes both ThemeManager checks;
	 * otherwise PlayerData keeps its current chosen theme.
	 */
	private void loadChosenTheme() {
		try {
			if (sqlConnection.isColumnMissing(DataType.MISC.getTable(), "CHOSEN_THEME")) {
				sqlConnection.update("ALTER TABLE " + DataType.MISC.getTable() + " ADD CHOSEN_THEME VARCHAR(255);");
			}
			
			ResultSet res = sqlConnection.query("SELECT CHOSEN_THEME FROM " + DataType.MISC.getTable() + " WHERE PLAYER_ID='" + playerId + "';");
			if (res != null && res.next()) {
				String themeTitle = res.getString("CHOSEN_THEME");
				
				Theme chosenTheme = null;
				// Theme.valueOf throws IllegalArgumentException on an unknown name, so the name is
				// checked first and an unaccepted name leaves chosenTheme null.
				if(ThemeManager.validateTheme(themeTitle)) {
					chosenTheme = Theme.valueOf(themeTitle);
				}
				
				// The second check is made with the player id and possibly a null theme, so
				// whether a null theme is applied is decided by ThemeManager.validateTheme.
				if(ThemeManager.validateTheme(playerId, chosenTheme)) {
					playerData.setChosenTheme(chosenTheme);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Uses the same column naming as boxes, but keys the unlocked map by the raw song id, so a
	 * song "a-b" is stored in column a_b and read back under "a-b".
	 */
	private void loadSongsUnlocked() {
		try {
			for (SongData song : SongManager.getList()) {
				String songId = song.getSongId().replace("-", "_");
				if(PluginUtils.isInteger(songId)) {
					songId = "_" + songId;
				}
				
				if (sqlConnection.isColumnMissing(DataType.SONGS.getTable(), songId)) {
					sqlConnection.update("ALTER TABLE " + DataType.SONGS.getTable() + " ADD " + songId + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + songId + " FROM " + DataType.SONGS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && res.next()) {
					long unlockTime = res.getLong(songId);
					if(unlockTime == 0) {
						continue;
					}
					
					playerData.getSongsUnlocked().put(song.getSongId(), unlockTime);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	private void loadLootHistory() {

	}
	
	/**
	 * Only upgrades whose UpgradeData exists and is ENABLED get a column or a value; disabled
	 * upgrades keep whatever level PlayerData already holds.
	 */
	private void loadUpgrades() {
		try {
			for (Upgrade upgrade : Upgrade.values()) {
				UpgradeData upgradeData = UpgradeManager.getData(upgrade);
				if(upgradeData == null || upgradeData.getStatus() != UpgradeStatus.ENABLED) {
					continue;
				}
				
				if(sqlConnection.isColumnMissing(DataType.UPGRADES.getTable(), upgrade.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.UPGRADES.getTable() + " ADD " + upgrade.name() + " INT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + upgrade.name() + " FROM " + DataType.UPGRADES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if(res != null && res.next()) {
					// The stored level is clamped into 0..max, for example a stored 7 with a max
					// level of 5 loads as 5, and -2 loads as 0.
					int minLevel = 0;
					int maxLevel = upgradeData.getInterface().getMaxLevel();
					int level = res.getInt(upgrade.name());
					if(level < minLevel) {
						level = minLevel;
					}
					if(level > maxLevel) {
						level = maxLevel;
					}
					playerData.setUpgrade(upgrade, level);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * A loot counts as discovered when its column holds any non-zero value; only ENABLED loots are
	 * checked, so disabled ones are never added.
	 */
	private void loadLootsDiscovered() {
		try {
			for (Loot loot : LootManager.getList()) {
				if(loot.getStatus() != LootStatus.ENABLED) {
					continue;
				}
				
				String lootId = loot.getId().replace("-", "_");
				if(PluginUtils.isInteger(lootId)) {
					lootId = "_" + lootId;
				}
				
				if(sqlConnection.isColumnMissing(DataType.LOOTS.getTable(), lootId)) {
					sqlConnection.update("ALTER TABLE " + DataType.LOOTS.getTable() + " ADD " + lootId + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + lootId + " FROM " + DataType.LOOTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// Because of short-circuit evaluation getLong is only called on a row that exists,
				// and a NULL column reads as 0, meaning not discovered.
				if(res != null && res.next() && res.getLong(lootId) != 0) {
					playerData.getLootDiscovered().add(loot);
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Reads one BIGINT column per Statistic constant; with no row the statistics stay as they are
	 * in PlayerData.
	 */
	private void loadStatistics() {
		try {
			for (Statistic stat : Statistic.values()) {			
				if(sqlConnection.isColumnMissing(DataType.STATS.getTable(), stat.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.STATS.getTable() + " ADD " + stat.name() + " BIGINT;");
				}
				
				
				ResultSet res = sqlConnection.query("SELECT " + stat.name() + " FROM " + DataType.STATS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if(res != null && res.next()) {
					playerData.setStatistic(stat, res.getLong(stat.name()));
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Reads one BIGINT column per Timestamp constant into PlayerData, following the same rules as
	 * loadStatistics.
	 */
	private void loadTimestamps() {
		try {
			for (Timestamp timestamp : Timestamp.values()) {
				if(sqlConnection.isColumnMissing(DataType.TIMES.getTable(), timestamp.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.TIMES.getTable() + " ADD " + timestamp.name() + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + timestamp.name() + " FROM " + DataType.TIMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if(res != null && res.next()) {
					playerData.setTimestamp(timestamp, res.getLong(timestamp.name()));
				}
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Saves only boxes present in PlayerData's box map, inserting the row on the first column that
	 * finds none and updating after that.
	 */
	private void saveBoxes() {
		try {
			for (Box box : playerData.getBoxes().keySet()) {
				String boxId = box.getId().replace("-", "_");
				if(PluginUtils.isInteger(boxId)) {
					boxId = "_" + boxId;
				}
				
				if (sqlConnection.isColumnMissing(DataType.BOXES.getTable(), boxId)) {
					sqlConnection.update("ALTER TABLE " + DataType.BOXES.getTable() + " ADD " + boxId + " INT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + boxId + " FROM " + DataType.BOXES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// Example with boxes A and B and no row: A inserts a row holding PLAYER_ID and A,
				// then B finds that row and updates B; a null result falls to the UPDATE branch.
				if (res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.BOXES.getTable() + "(PLAYER_ID, " + boxId + ") VALUES ('" + playerId + "', " + playerData.getBoxes(box) + ");");
				} else {
					sqlConnection.update("UPDATE " + DataType.BOXES.getTable() + " SET " + boxId + "=" + playerData.getBoxes(box) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mirrors saveBoxes for the gifts map and gifts table, with the same insert-then-update
	 * sequence.
	 */
	private void saveGifts() {
		try {
			for (Box box : playerData.getGifts().keySet()) {
				String boxId = box.getId().replace("-", "_");
				if(PluginUtils.isInteger(boxId)) {
					boxId = "_" + boxId;
				}
				
				if (sqlConnection.isColumnMissing(DataType.GIFTS.getTable(), boxId)) {
					sqlConnection.update("ALTER TABLE " + DataType.GIFTS.getTable() + " ADD " + boxId + " INT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + boxId + " FROM " + DataType.GIFTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.GIFTS.getTable() + "(PLAYER_ID, " + boxId + ") VALUES ('" + playerId + "', " + playerData.getGifts(box) + ");");
				} else {
					sqlConnection.update("UPDATE " + DataType.GIFTS.getTable() + " SET " + boxId + "=" + playerData.getGifts(box) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike most savers, the check here is on finding a row, so a null result leads to an INSERT
	 * rather than an UPDATE.
	 */
	private void saveDust() {
		try {
			if (sqlConnection.isColumnMissing(DataType.DUST.getTable(), "MYSTERY_DUST")) {
				sqlConnection.update("ALTER TABLE " + DataType.DUST.getTable() + " ADD MYSTERY_DUST INT;");
			}
			
			ResultSet res = sqlConnection.query("SELECT MYSTERY_DUST FROM " + DataType.DUST.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
			if (res != null && res.next()) {
				sqlConnection.update("UPDATE " + DataType.DUST.getTable() + " SET MYSTERY_DUST=" + playerData.getDust()  + " WHERE PLAYER_ID='" + playerId + "';");
			} else {
				sqlConnection.update("INSERT INTO " + DataType.DUST.getTable() + "(PLAYER_ID, MYSTERY_DUST) VALUES ('" + playerId + "', " + playerData.getDust() + ");");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Records a discovery time only for loots in the discovered set that are ENABLED; loots not
	 * discovered are not written, so their columns stay NULL or absent.
	 */
	private void saveLootsDiscovered() {
		try {
			for (Loot loot : playerData.getLootDiscovered()) {
				if(loot.getStatus() != LootStatus.ENABLED) {
					continue;
				}
				
				String lootId = loot.getId().replace("-", "_");
				if(PluginUtils.isInteger(lootId)) {
					lootId = "_" + lootId;
				}
				
				if(sqlConnection.isColumnMissing(DataType.LOOTS.getTable(), lootId)) {
					sqlConnection.update("ALTER TABLE " + DataType.LOOTS.getTable() + " ADD " + lootId + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + lootId + " FROM " + DataType.LOOTS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// With no row yet, the current epoch milliseconds become the discovery time, and
				// the row is created with just this column set.
				if (res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.LOOTS.getTable() + "(PLAYER_ID, " + lootId + ") VALUES ('" + playerId + "', " + System.currentTimeMillis() + ");");
				} else if (res != null && res.getLong(lootId) == 0) {
					sqlConnection.update("UPDATE " + DataType.LOOTS.getTable() + " SET " + lootId + "=" + System.currentTimeMillis() + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes every theme, not just unlocked ones, so each theme column exists after one save.
	 */
	private void saveThemesUnlocked() {
		try {
			for (Theme theme : Theme.values()) {
				if (sqlConnection.isColumnMissing(DataType.THEMES.getTable(), theme.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.THEMES.getTable() + " ADD " + theme.name() + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + theme.name() + " FROM " + DataType.THEMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && !res.next()) {
					// The INSERT path writes 0 for a locked theme, which loadThemesUnlocked reads
					// back as not unlocked.
					sqlConnection.update("INSERT INTO " + DataType.THEMES.getTable() + "(PLAYER_ID, " + theme.name() + ") VALUES ('" + playerId + "', " + playerData.getThemesUnlocked().getOrDefault(theme, (long)0) + ");");
				} else {
					// A theme missing from the map concatenates as the text null, so the column is
					// set to SQL NULL, which getLong also reads back as 0.
					sqlConnection.update("UPDATE " + DataType.THEMES.getTable() + " SET " + theme.name() + "=" + playerData.getThemesUnlocked().get(theme) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the chosen theme's enum name in the CHOSEN_THEME column of the misc table.
	 */
	private void saveChosenTheme() {
		try {
			if (sqlConnection.isColumnMissing(DataType.MISC.getTable(), "CHOSEN_THEME")) {
				sqlConnection.update("ALTER TABLE " + DataType.MISC.getTable() + " ADD CHOSEN_THEME VARCHAR(255);");
			}
			
			ResultSet res = sqlConnection.query("SELECT CHOSEN_THEME FROM " + DataType.MISC.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
			// A null chosen theme becomes the quoted text 'null' in the statements below, which
			// loadChosenTheme will hand to ThemeManager.validateTheme on the next load.
			String chosenTheme = playerData.getChosenTheme() == null ? null : playerData.getChosenTheme().name();
			
			if (res != null && res.next()) {
				sqlConnection.update("UPDATE " + DataType.MISC.getTable() + " SET CHOSEN_THEME='" + chosenTheme  + "' WHERE PLAYER_ID='" + playerId + "';");
			} else {
				sqlConnection.update("INSERT INTO " + DataType.MISC.getTable() + "(PLAYER_ID, CHOSEN_THEME) VALUES ('" + playerId + "', '" + chosenTheme + "');");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes every known song, keyed by the dash-to-underscore column name, with the unlock time
	 * from the map or 0 for songs not unlocked.
	 */
	private void saveSongsUnlocked() {
		try {
			for (SongData song : SongManager.getList()) {
				String songId = song.getSongId().replace("-", "_");
				if(PluginUtils.isInteger(songId)) {
					songId = "_" + songId;
				}
				
				if (sqlConnection.isColumnMissing(DataType.SONGS.getTable(), songId)) {
					sqlConnection.update("ALTER TABLE " + DataType.SONGS.getTable() + " ADD " + songId + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + songId + " FROM " + DataType.SONGS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if (res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.SONGS.getTable() + "(PLAYER_ID, " + songId + ") VALUES ('" + playerId + "', " + playerData.getSongsUnlocked().getOrDefault(song.getSongId(), Long.valueOf(0)) + ");");
				} else {
					// As with themes, a song missing from the map becomes SQL NULL here, which
					// loadSongsUnlocked reads as 0 and skips.
					sqlConnection.update("UPDATE " + DataType.SONGS.getTable() + " SET " + songId + "=" + playerData.getSongsUnlocked().get(song.getSongId()) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	private void saveLootHistory() {

	}
	
	/**
	 * Mirrors loadUpgrades: only ENABLED upgrades with data are written, so a disabled upgrade's
	 * stored level is left untouched.
	 */
	private void saveUpgrades() {
		try {
			for (Upgrade upgrade : Upgrade.values()) {
				UpgradeData upgradeData = UpgradeManager.getData(upgrade);
				if(upgradeData == null || upgradeData.getStatus() != UpgradeStatus.ENABLED) {
					continue;
				}
				
				if(sqlConnection.isColumnMissing(DataType.UPGRADES.getTable(), upgrade.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.UPGRADES.getTable() + " ADD " + upgrade.name() + " INT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + upgrade.name() + " FROM " + DataType.UPGRADES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// The check is on finding a row, so a null query result leads to an INSERT here.
				if(res != null && res.next()) {
					sqlConnection.update("UPDATE " + DataType.UPGRADES.getTable() + " SET " + upgrade.name() + "=" + playerData.getUpgrade(upgrade) + " WHERE PLAYER_ID='" + playerId + "';");
				} else {
					sqlConnection.update("INSERT INTO " + DataType.UPGRADES.getTable() + "(PLAYER_ID, " + upgrade.name() + ") VALUES ('" + playerId + "', " + playerData.getUpgrade(upgrade) + ");");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes every Statistic constant, so after one save the stats row has a column for each,
	 * filled from PlayerData.getStatistic.
	 */
	private void saveStatistics() {
		try {
			for (Statistic stat : Statistic.values()) {	
				if(sqlConnection.isColumnMissing(DataType.STATS.getTable(), stat.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.STATS.getTable() + " ADD " + stat.name() + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + stat.name() + " FROM " + DataType.STATS.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				if(res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.STATS.getTable() + "(PLAYER_ID, " + stat.name() + ") VALUES ('" + playerId + "', " + playerData.getStatistic(stat) + ");");
				} else {
					sqlConnection.update("UPDATE " + DataType.STATS.getTable() + " SET " + stat.name() + "=" + playerData.getStatistic(stat) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes every Timestamp constant the same way as saveStatistics, into the times table.
	 */
	private void saveTimestamps() {
		try {
			for (Timestamp timestamp : Timestamp.values()) {	
				if(sqlConnection.isColumnMissing(DataType.TIMES.getTable(), timestamp.name())) {
					sqlConnection.update("ALTER TABLE " + DataType.TIMES.getTable() + " ADD " + timestamp.name() + " BIGINT;");
				}
				
				ResultSet res = sqlConnection.query("SELECT " + timestamp.name() + " FROM " + DataType.TIMES.getTable() + " WHERE PLAYER_ID='" + playerId + "';");			
				// Only the first timestamp column goes through INSERT when the row is missing;
				// every later column updates the row it created.
				if (res != null && !res.next()) {
					sqlConnection.update("INSERT INTO " + DataType.TIMES.getTable() + "(PLAYER_ID, " + timestamp.name() + ") VALUES ('" + playerId + "', " + playerData.getTimestamp(timestamp) + ");");
				} else {
					sqlConnection.update("UPDATE " + DataType.TIMES.getTable() + " SET " + timestamp.name() + "=" + playerData.getTimestamp(timestamp) + " WHERE PLAYER_ID='" + playerId + "';");
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
