package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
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
public class QuerySaveTimestamps implements SaveQuery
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
        // An empty list means nothing is written for timestamps on this save.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.TIMES)) return Collections.emptyList();

        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        for(TimestampType timestampType : TimestampType.values())
        {
            // The column is the enum name. A type with no entry in the map is put in as null.
            columnMap.put(timestampType.name(), playerData.getTimestamps().get(timestampType));
        }
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.TIMES.getTable(), columnMap));
    }
    
}
