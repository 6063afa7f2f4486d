/*
 * Produces the SQL statement strings for one category of a player's data from the connection and
 * the PlayerData.
 */
package com.bellanex.mysteryboxes.mysql.queries;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.List;

public interface SaveQuery {

    List<String> getQueries(SQLConnection connection, PlayerData data);
}
