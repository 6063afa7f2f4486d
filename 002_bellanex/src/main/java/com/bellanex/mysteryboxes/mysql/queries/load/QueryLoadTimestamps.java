/*
 * Loads each timestamp type the player has in the times table, one query per TimestampType with
 * the enum name as the column. It stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadTimestamps implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        for (TimestampType type : TimestampType.values()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            List<Map<String, Object>> queryData = connection.query("SELECT `" + type.name() + "` FROM " + PlayerDataType.TIMES.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            // A player with no row keeps all current timestamps.
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            Object timeObject = queryMap.get(type.name());
            if (timeObject == null) {
                continue;
            }

            // Unlike the theme and song loaders, every non-NULL value is applied, zero included.
            // The column must come back as a numeric String, or parsing throws.
            long time = Long.parseLong((String) timeObject);

            data.getTimestamps().set(type, time);
        }

    }
}
