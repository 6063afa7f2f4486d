/*
 * Loads the player's stored state for each registered song from the songs table, one single-column
 * query per song. It stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;
import com.bellanex.xer.utils.SQLUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadSongs implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        for (SongData songData : SongManager.getList()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            // The column is named by the formatted song ID, and the state is set against the
            // SongData object itself.
            String id = SQLUtils.formatForQuery(songData.getId());
            List<Map<String, Object>> queryData = connection.query("SELECT `" + id + "` FROM " + PlayerDataType.SONGS.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            Object stateObject = queryMap.get(id);
            if (stateObject == null) {
                continue;
            }

            long state = Long.parseLong((String) stateObject);

            // Only positive values are applied. "0" or a negative number leaves the song's state
            // as it was, while "5" calls setSongState with 5.
            if (state <= 0) {
                continue;
            }

            data.setSongState(songData, state);
        }
    }
}
