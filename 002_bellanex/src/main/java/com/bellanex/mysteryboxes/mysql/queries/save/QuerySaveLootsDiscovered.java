package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;
import com.bellanex.xer.utils.SQLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Query used to save player data to MySQL
 */
public class QuerySaveLootsDiscovered implements SaveQuery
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
        // There is no modified check here, so this query is built on every save.
        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        for(Loot loot : playerData.getLootDiscovered())
        {
            // Only enabled loot is written. Other discovered loot gets no column in this query.
            if(loot.getStatus() != LootStatus.ENABLED) continue;
            // The value is the time of this save, not the time of discovery. Each save rewrites
            // every listed column with a new time.
            columnMap.put(SQLUtils.formatForQuery(loot.getId()), System.currentTimeMillis());
        }
        
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.LOOTS.getTable(), columnMap));
    }
    
}
