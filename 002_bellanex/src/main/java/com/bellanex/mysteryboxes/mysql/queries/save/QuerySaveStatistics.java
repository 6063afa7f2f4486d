package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Query used to save player data to MySQL
 */
public class QuerySaveStatistics implements SaveQuery
{
    /**
     * Generate queries to save player data to MySQL
     * @param mysql     MySQL connection to save to
     * @param playerData    player data to save including the player's UUID
     * @return  generated queries
     */
    @Override
    public List<String> getQueries(SQLConnection mysql, PlayerData playerData)
    {
        // An empty list means nothing is written for statistics on this save.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.STATS)) return Collections.emptyList();

        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        for(StatisticType statisticType : StatisticType.values())
        {
            // The column is the enum name. A type missing from the map is put in as null, since
            // Map.get returns null for an absent key.
            columnMap.put(statisticType.name(), playerData.getStatistics().get(statisticType));
        }
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.STATS.getTable(), columnMap));
    }
    
}
