/*
 * Loads nothing: loadQueries only reads the player ID, runs no query and leaves the PlayerData
 * unchanged.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

public class QueryLoadLootHistory implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        data.getPlayerId();
    }
}
