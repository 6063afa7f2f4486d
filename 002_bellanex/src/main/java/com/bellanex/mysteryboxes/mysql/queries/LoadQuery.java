/*
 * Loads one category of a player's stored values by writing them into the given PlayerData.
 */
package com.bellanex.mysteryboxes.mysql.queries;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

public interface LoadQuery {

    void loadQueries(SQLConnection connection, PlayerData data);
}
