/*
 * Loads each statistic the player has in the stats table, one query per StatisticType with the
 * enum name as the column. It stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.handlers.economy.EconomyStatus;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadStatistics implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        // Computed once before the loop. When the economy is external, mystery dust is not read
        // from this table and keeps its current value.
        boolean externallyManaged = Plugin.getEconomyHandler().getEconomyStatus() == EconomyStatus.EXTERNAL;

        for (StatisticType type : StatisticType.values()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            if (externallyManaged && type == StatisticType.MYSTERY_DUST) {
                continue;
            }

            List<Map<String, Object>> queryData = connection.query("SELECT `" + type.name() + "` FROM " + PlayerDataType.STATS.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            Object stateObject = queryMap.get(type.name());
            if (stateObject == null) {
                continue;
            }

            // Every non-NULL value is applied, zero and negative included, unlike the song and
            // theme loaders. "12" sets the statistic to 12.
            long state = Long.parseLong((String) stateObject);

            data.getStatistics().set(type, state);
        }
    }
}
