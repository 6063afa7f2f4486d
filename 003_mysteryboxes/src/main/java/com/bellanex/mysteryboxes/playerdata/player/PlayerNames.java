/*
 * Maps player UUIDs to names in both directions, using the MB_PLAYERS table while MySQLExecutor
 * reports a connection and the PLAYER_DATA YAML file otherwise. Each of the four public methods
 * first creates the table if it is missing, then queries or upserts a row. If anything in the
 * MySQL branch throws, a warning is logged and the method falls through to the YAML file. That
 * file holds one top-level key per player name whose value is the UUID string, so both write
 * methods produce the same kind of entry there.
 */
package com.bellanex.mysteryboxes.playerdata.player;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.managers.ConfigManager;
import com.bellanex.mysteryboxes.databases.mysql.MySQLExecutor;
import com.bellanex.mysteryboxes.playerdata.sync.DataType;

import java.sql.ResultSet;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class PlayerNames {
	
	
	//Escapes quotes and backslashes in text placed inside SQL string literals
	private static String escape(String text) {
		if (text == null) {return null;}
		// Backslashes and single quotes are both doubled, so O'Neil becomes O''Neil inside the
		// quoted literal; null input is returned as null.
		return text.replace("\\", "\\\\").replace("'", "''");
	}
	
	//READ PLAYER NAME
	public static String readPlayerName(UUID playerId) {
		//MYSQL
		try {
			if (MySQLExecutor.isConnected()) {
				// Runs on every call so a read also works against a fresh database; the table
				// declares no key, so one row per player depends on the select-then-update logic
				// in the write methods.
				MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS "+DataType.PLAYERS.getTable()+
						" (PLAYER_ID VARCHAR(255), PLAYER_NAME VARCHAR(255));");
				ResultSet res = MySQLExecutor.executeQuery("SELECT PLAYER_NAME FROM "+DataType.PLAYERS.getTable()+" WHERE PLAYER_ID='"+playerId+"';");
				// Only the first matching row is used; when no row matches, null is returned
				// straight away and the YAML file is not consulted.
				if (res != null && res.next()) {
					String name = res.getString("PLAYER_NAME");
					res.close();
					return name;
				}
				if (res != null) {res.close();}
				return null;
			}
		}catch(Exception e) {
			// Reached on any exception in the MySQL branch; execution then continues into the YAML
			// lookup below.
			Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to read a player's name!");
		}
		
		//LOCAL
		FileConfiguration fc = ConfigManager.ConfigFileType.PLAYER_DATA.getFile();
		if (fc == null) {return null;}
		
		String result = null;
		// Scans every name key for a value equal to the UUID string; if several names hold the
		// same UUID, the last one in key order is returned.
		for (String key : fc.getKeys(false)) {
			String id = fc.getString(key);
			if (id == null) {continue;}
			if (id.equals(playerId.toString())) {result = key;}
		}
		
		return result;
	}
	
	//WRITE PLAYER NAME
	public static void writePlayerName(UUID playerId, String playerName) {
		//MYSQL
		try {
			if (MySQLExecutor.isConnected()) {
				MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS "+DataType.PLAYERS.getTable()+
						" (PLAYER_ID VARCHAR(255), PLAYER_NAME VARCHAR(255));");
				ResultSet res = MySQLExecutor.executeQuery("SELECT PLAYER_NAME FROM "+DataType.PLAYERS.getTable()+" WHERE PLAYER_ID='"+playerId+"';");
				// Upsert keyed by PLAYER_ID: an existing row gets its name replaced, otherwise a
				// new row is inserted.
				if (res != null && res.next()) {
					MySQLExecutor.executeUpdate("UPDATE "+DataType.PLAYERS.getTable()+" SET PLAYER_NAME='"+escape(playerName)+"' WHERE PLAYER_ID='"+playerId+"';");
				}else {
					MySQLExecutor.executeUpdate("INSERT INTO "+DataType.PLAYERS.getTable()+"(PLAYER_ID, PLAYER_NAME) VALUES ('"+playerId+"', '"+escape(playerName)+"');");
				}
				if (res != null) {res.close();}
				return;
			}
		}catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to write a player's name!");
		}
		
		//LOCAL
		FileConfiguration fc = ConfigManager.ConfigFileType.PLAYER_DATA.getFile();
		// Null checks happen only here, after the MySQL branch; a null file, ID or name leaves the
		// YAML data unchanged.
		if (fc == null) {return;}
		if (playerId == null) {return;}
		if (playerName == null) {return;}
		
		// The name is the key, so storing a new name for the same UUID adds another key and leaves
		// any earlier key in place.
		fc.set(playerName, playerId.toString());
		ConfigManager.ConfigFileType.PLAYER_DATA.saveFile();
	}

	//READ PLAYER ID
	public static UUID readPlayerId(String playerName) {
		//MYSQL
		try {
			if (MySQLExecutor.isConnected()) {
				MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS "+DataType.PLAYERS.getTable()+
						" (PLAYER_ID VARCHAR(255), PLAYER_NAME VARCHAR(255));");
				ResultSet res = MySQLExecutor.executeQuery("SELECT PLAYER_ID FROM "+DataType.PLAYERS.getTable()+" WHERE PLAYER_NAME='"+escape(playerName)+"';");
				// A stored ID that is not a valid UUID makes UUID.fromString throw; that is caught
				// below and the lookup continues in the YAML file.
				if (res != null && res.next()) {
					String id = res.getString("PLAYER_ID");
					res.close();
					return UUID.fromString(id);
				}
				if (res != null) {res.close();}
				return null;
			}
		}catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to read a player's ID!");
		}
		
		//LOCAL
		FileConfiguration fc = ConfigManager.ConfigFileType.PLAYER_DATA.getFile();
		if (fc == null) {return null;}
		
		String result = null;
		for (String key : fc.getKeys(false)) {
			// Matching is case-insensitive, so Steve and steve find the same key; if several keys
			// match, the value of the last one is kept.
			if (!key.equalsIgnoreCase(playerName)) {continue;}
			String id = fc.getString(key);
			result = id;
		}
		
		if (result == null) {return null;}
		// A malformed stored value makes UUID.fromString throw IllegalArgumentException, which
		// this branch does not catch.
		return UUID.fromString(result);
	}
	
	//WRITE PLAYER ID
	public static void writePlayerId(String playerName, UUID playerId) {
		//MYSQL
		try {
			if (MySQLExecutor.isConnected()) {
				MySQLExecutor.executeUpdate("CREATE TABLE IF NOT EXISTS "+DataType.PLAYERS.getTable()+
						" (PLAYER_ID VARCHAR(255), PLAYER_NAME VARCHAR(255));");
				ResultSet res = MySQLExecutor.executeQuery("SELECT PLAYER_ID FROM "+DataType.PLAYERS.getTable()+" WHERE PLAYER_NAME='"+escape(playerName)+"';");
				// Upsert keyed by name rather than ID: the row for this name gets the new UUID,
				// otherwise a new row is inserted.
				if (res != null && res.next()) {
					MySQLExecutor.executeUpdate("UPDATE "+DataType.PLAYERS.getTable()+" SET PLAYER_ID='"+playerId+"' WHERE PLAYER_NAME='"+escape(playerName)+"';");
				}else {
					MySQLExecutor.executeUpdate("INSERT INTO "+DataType.PLAYERS.getTable()+"(PLAYER_NAME, PLAYER_ID) VALUES ('"+escape(playerName)+"', '"+playerId+"');");
				}
				if (res != null) {res.close();}
				return;
			}
		}catch(Exception e) {
			Main.getPlugin().getLogger().log(Level.WARNING, "[MYSQL] Failed to write a player's ID!");
		}
		
		//LOCAL
		FileConfiguration fc = ConfigManager.ConfigFileType.PLAYER_DATA.getFile();
		if (fc == null) {return;}
		if (playerId == null) {return;}
		if (playerName == null) {return;}
		
		// Writes the same name-to-UUID entry as writePlayerName.
		fc.set(playerName, playerId.toString());
		ConfigManager.ConfigFileType.PLAYER_DATA.saveFile();
	}
}
