package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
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
public class QuerySaveBoxes implements SaveQuery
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
        // An empty list means nothing is written for boxes on this save.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.BOXES)) return Collections.emptyList();
        
        UUID playerId = playerData.getPlayerId();
        
        Map<String, Object> columnMap = new HashMap<>();
        for(String string : playerData.getBoxes().keySet())
        {
            // Keys with no loaded box are skipped, so their counts are not written.
            Box box = BoxManager.getBox(string);
            if(box == null) continue;
            
            // The column comes from the Box's own id, run through formatForQuery, not from the raw
            // map key.
            columnMap.put(SQLUtils.formatForQuery(box.getId()), playerData.getBoxes(string));
        }
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.BOXES.getTable(), columnMap));
    }
    
}
