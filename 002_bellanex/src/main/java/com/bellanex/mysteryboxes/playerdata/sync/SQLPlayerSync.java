/*
 * Loads and saves one player's data through per-topic query classes, each created by reflection
 * with its no-argument constructor. The constructor captures the shared connection and the
 * player's data object once. loadData chains the load queries on async threads in list order and
 * marks the data synced at the end. saveData gathers SQL strings from the save queries on the
 * calling thread and sends them in one batched update. Both stop early with a warning when the
 * connection is missing or not connected.
 */
package com.bellanex.mysteryboxes.playerdata.sync;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadBoxes;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadGifts;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadLootHistory;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadLootsDiscovered;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadSongs;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadStatistics;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadTheme;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadThemes;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadTimestamps;
import com.bellanex.mysteryboxes.mysql.queries.load.QueryLoadUpgrades;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveBoxes;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveGifts;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveLootHistory;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveLootsDiscovered;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveSongs;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveStatistics;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveTheme;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveThemes;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveTimestamps;
import com.bellanex.mysteryboxes.mysql.queries.save.QuerySaveUpgrades;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;

public class SQLPlayerSync {

	private final UUID playerId;
	private final PlayerData playerData;
	private final SQLConnection connection;
	private final List<Class<?>> loadQueries;
	private final List<Class<?>> saveQueries;

	public SQLPlayerSync(UUID playerId) {
		this.playerId = playerId;
		this.connection = Plugin.getSQLConnection();
		// Looked up once here, so later loads and saves act on the object registered for this id
		// at construction time.
		this.playerData = PlayerDataManager.getData(playerId);
		this.loadQueries = new ArrayList<>();
		loadQueries.add(QueryLoadBoxes.class);
		loadQueries.add(QueryLoadGifts.class);
		loadQueries.add(QueryLoadThemes.class);
		loadQueries.add(QueryLoadTheme.class);
		loadQueries.add(QueryLoadSongs.class);
		loadQueries.add(QueryLoadUpgrades.class);
		loadQueries.add(QueryLoadLootsDiscovered.class);
		loadQueries.add(QueryLoadLootHistory.class);
		loadQueries.add(QueryLoadStatistics.class);
		loadQueries.add(QueryLoadTimestamps.class);
		this.saveQueries = new ArrayList<>();
		saveQueries.add(QuerySaveBoxes.class);
		saveQueries.add(QuerySaveGifts.class);
		saveQueries.add(QuerySaveThemes.class);
		saveQueries.add(QuerySaveTheme.class);
		saveQueries.add(QuerySaveSongs.class);
		saveQueries.add(QuerySaveUpgrades.class);
		saveQueries.add(QuerySaveLootsDiscovered.class);
		saveQueries.add(QuerySaveLootHistory.class);
		saveQueries.add(QuerySaveStatistics.class);
		saveQueries.add(QuerySaveTimestamps.class);
	}

	public void loadData() {
		if (connection == null || !connection.isConnected()) {
			Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to load data because connection is not valid.");
			return;
		}

		// Starting from a completed future lets every query, including the first, be attached with
		// thenCompose so it begins only after the previous one finishes.
		CompletableFuture<Void> future = CompletableFuture.completedFuture(null);
		final long start = System.nanoTime();

		// Each load query runs asynchronously, one after the other
		for (int i = 0; i < loadQueries.size(); i++) {
			Class<?> queryClass = loadQueries.get(i);
			future = future.thenCompose(ignored -> CompletableFuture.runAsync(() -> {
				try {
					// Checked at the start of each step, so once the handler turns invalid the
					// remaining queries do nothing while the chain still completes normally.
					if (!playerData.getDataHandler().isValid()) {
						return;
					}
					LoadQuery query = (LoadQuery) queryClass.getDeclaredConstructor().newInstance();
					query.loadQueries(connection, playerData);
				} catch (InstantiationException | IllegalAccessException | InvocationTargetException
						| NoSuchMethodException e) {
					// Reflection failures are logged and swallowed, so one broken query class does
					// not stop the later ones; any other exception fails the chain and skips every
					// remaining step.
					Main.getPlugin().getLogger()
							.log(Level.WARNING, "MYSQL: Failed to loadData(): runAsync() -> " + queryClass.getName(), e);
				}
			}));
		}

		// Runs only if no step threw; synced is set and queued commands are handled only while the
		// data is still valid.
		future.thenRun(() -> {
			if (playerData.getDataHandler().isValid()) {
				playerData.getDataHandler().setSynced(true);
				CommandQueue.onDataLoad(playerData);
			}
			long time = System.nanoTime() - start;
			// Conversion truncates, so a run of 1.8 seconds reports 1s and anything under a second
			// reports 0s.
			time = TimeUnit.NANOSECONDS.toSeconds(time);
			if (Plugin.DEV_MODE) {
				Bukkit.broadcastMessage("Data loading finished. Took " + time + "s");
			}
		}).exceptionally(ex -> {
			// Attached after thenRun, so it also sees failures from any query step;
			// CompletableFuture wraps those, hence the check on getCause().
			if (ex.getCause() instanceof IllegalStateException) {
				Main.getPlugin().getLogger()
						.log(Level.WARNING, "MYSQL: Player data became invalid during loading. Stopping the task.");
			} else {
				Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to load data for '" + playerId + "'.", ex);
			}
			return null;
		});
	}

	public void saveData() {
		try {
			if (connection == null || !connection.isConnected()) {
				Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to save data because connection is not valid.");
				return;

			}
			List<String> queries = new ArrayList<>();
			for (String query : getSaveQueries()) {
				// Null and empty strings are dropped; with none left, no database call is made.
				if (query == null || query.isEmpty()) {
					continue;
				}
				queries.add(query);
			}
			if (queries.isEmpty()) {
				return;
			}
			connection.batchedUpdate(queries);
		} catch (Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to save data for '" + playerId + "'.", e);
		}
	}

	/**
	 * Concatenates the statements of fresh save query instances in list order. An exception stops
	 * the loop and returns what was collected, so if the third class throws, only the first two
	 * classes' statements come back.
	 */
	public List<String> getSaveQueries() {
		List<String> queries = new ArrayList<>();
		try {
			for (Class<?> queryClass : saveQueries) {
				SaveQuery query = (SaveQuery) queryClass.getDeclaredConstructor().newInstance();
				List<String> q = query.getQueries(connection, playerData);
				if (q == null || q.isEmpty()) {
					continue;
				}
				queries.addAll(q);
			}
		} catch (Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "MYSQL: Failed to get save queries for '" + playerId + "'.", e);
		}
		return queries;
	}
}
