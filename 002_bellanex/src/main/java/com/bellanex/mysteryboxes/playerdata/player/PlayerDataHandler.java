package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.crafting.PlayerCrafting;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.sync.FileDataSync;
import com.bellanex.mysteryboxes.playerdata.sync.SQLPlayerSync;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Object that handles player data loading/saving.
 */
public class PlayerDataHandler {

	private UUID playerId;
	private PlayerData playerData;
	private List<PlayerDataType> modifiedFlags;
	
	private AtomicBoolean synced;
	private String sessionId;
	
	public PlayerDataHandler(PlayerData playerData) {
		this.playerData = playerData;
		this.playerId = playerData.getPlayerId();
		this.modifiedFlags = new ArrayList<>();
		// Starts unsynced, so modifications go unflagged and saveData does nothing until
		// setSynced(true).
		this.synced = new AtomicBoolean();
		// Captures the session id at creation. isSessionInvalid compares against it.
		this.sessionId = Plugin.getSessionId();
	}

	/**
	 * Checks if the data type did not get modified.
	 */
	public boolean isNotModified(PlayerDataType type) {
		return !this.modifiedFlags.contains(type);
	}
	
	/**
	 * Adds the data type to be flagged as modified.
	 */
	public void addModifiedFlag(PlayerDataType type) {
		// Changes made before sync completes, or after a save has started, are not recorded.
		if (this.isSynced() == false) {
			return;
		}
		
		// The list may hold duplicates. isNotModified only checks presence.
		this.modifiedFlags.add(type);
	}
	
	/**
	 * Checks if the handler is fully synced with storage.
	 */
	public boolean isSynced() {
		return synced.get();
	}

	/**
	 * Sets synced status.
	 */
	public void setSynced(boolean synced) {
		this.synced.set(synced);
	}

	/**
	 * Gets the session id that the handler was started at.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Sets the session id that the handler was started at.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * Checks if the session has been changed.
	 */
	public boolean isSessionInvalid() {
		String sessionId = Plugin.getSessionId();
		
		// With no current session there is nothing to compare, so the data counts as valid.
		if (sessionId == null) {
			return false;
		}
		
		// A handler created without a session adopts the first one it sees.
		if (this.sessionId == null) {
			this.sessionId = sessionId;
		}
		
		return !this.sessionId.equals(sessionId);
	}
	
    /**
     * Checks storage for existing data and loads into memory.
     */
    public void loadData() {
    	final SQLConnection connection = Plugin.getSQLConnection();
    	
    	// Without a live SQL connection, data loads from file on the calling thread. Failures are
    	// only logged.
    	if (connection == null || !connection.isConnected()) {
			try {
    			new FileDataSync(this.playerId).loadData();
	        } catch (Exception e) {
	        	Main.getPlugin().getLogger()
	        			.log(Level.WARNING, "P-DATA: Failed to load data from file for \"" + this.playerId + "\".", e);
	        }
    		
    		return;
    	}
    	
    	// Data already queued for this id is not queued again.
    	if (connection.getDataQueueMap().containsKey(this.playerId)) {
    		return;
    	}
    	
    	// Queues the data to be loaded from the database.
    	connection.getDataQueueMap().put(this.playerId, this.playerData);
    }
    
    /**
     * Saves data to storage.
     */
    public void saveData() {
    	// Only synced data saves. Clearing synced first makes repeat calls return at once and
    	// stops further flagging.
    	if (!isSynced()) {
    		return;
    	}
    	
    	setSynced(false);
    	
    	final long nanoTime = System.nanoTime();
    	
    	CompletableFuture.runAsync(() -> {
    		try {
    			// File or SQL storage is chosen inside the async task, at save time.
    			final SQLConnection connection = Plugin.getSQLConnection();
    			
    	    	if (connection == null || !connection.isConnected()) {
    				new FileDataSync(this.playerId).saveData();
    	    	} else {
    	    		new SQLPlayerSync(this.playerId).saveData();
    	    	}
    		} catch (Exception e) {
	        	Main.getPlugin().getLogger()
	        			.log(Level.WARNING, "P-DATA: Failed to save data for \"" + this.playerId + "\".", e);
    		}
    	}).thenRun(() -> {
        	// Runs even when the save failed, since the exception is caught above. Time is in
        	// whole seconds, so 1.8 s shows as 1.
        	long timeSeconds = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - nanoTime);
    		
        	if (Plugin.DEV_MODE) {
	    		Bukkit.broadcastMessage("Data saving finished. Took " + timeSeconds + "s");
        	}
    		
    		// Data leaves memory after every save attempt.
    		removeData();
    	});
    }
    
    /**
     * Removes the player's data.
     */
    public void removeData() {
    	try {
	    	// The two-argument remove only drops the entry if it still maps to this instance, so
	    	// newer data for the same id is kept.
	    	PlayerDataManager.getDataMap().remove(playerId, playerData);
	    	
	    	if (Main.getPlugin().isEnabled()) {
	    		MenuDataManager.removeData(playerId);
	    	}
    	} catch (Exception e) {
        	Main.getPlugin().getLogger()
        			.log(Level.WARNING, "P-DATA: Failed to remove data for \"" + this.playerId + "\".", e);
    	}
    }
    
    /**
     * Checks if the data is valid.
     */
    public boolean isValid() {
    	// True while the map holds any data for this id, not necessarily this instance.
    	return PlayerDataManager.getDataMap().containsKey(playerId);
    }
    
    /**
     * Triggers upon the session Id being changed.
     */
    public void onSessionChange() {
    	try {
        	Player player = Bukkit.getPlayer(playerId);
        	
        	// An offline player has no inventory to close, so its data is only saved before returning.
        	if (player == null) {
        		saveData();
        		return;
        	}
        	
        	// Ensure that inventory is not closed asynchronously.
        	Bukkit.getScheduler().runTask(Main.getPlugin(), () -> player.closeInventory());
        	
        	// Cancels the opening tasks.
        	PlayerOpening playerOpening = (playerData != null) ? playerData.getPlayerOpening() : null;
        	
        	if (playerOpening != null && playerOpening.getOpenEvent() != null) {
        		playerOpening.getOpenEvent().cancelEvent();
        	}
        	
        	// Cancels the crafting tasks.
        	PlayerCrafting playerCrafting = (playerData != null) ? playerData.getPlayerCrafting() : null;
        	
        	if (playerCrafting != null && playerCrafting.getCraftEvent() != null) {
        		playerCrafting.getCraftEvent().cancelEvent();
        	}
    		
			// Saves last, after tasks are cancelled. saveData then removes the data once finished.
			saveData();
    	} catch (Exception e) {
        	Main.getPlugin().getLogger()
        			.log(Level.WARNING, "P-DATA: Failed to execute on session change for \"" + this.playerId + "\".", e);
    	}
    }
}
