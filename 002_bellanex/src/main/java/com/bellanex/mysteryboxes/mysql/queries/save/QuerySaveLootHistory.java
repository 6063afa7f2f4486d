package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.List;

/**
 * Query used to save player data to MySQL
 */
public class QuerySaveLootHistory implements SaveQuery
{
    /**
     * Loot history is not saved through this query
     * @param mysql     MySQL connection to save to
     * @param playerData    player data to save including the player's UUID
     * @return  always null
     */
    @Override
    public List<String> getQueries(SQLConnection mysql, PlayerData playerData)
    {
        playerData.getPlayerId();
        
        // Callers must accept a null result here. Every other save query returns a list.
        return null;
    }
    
}
