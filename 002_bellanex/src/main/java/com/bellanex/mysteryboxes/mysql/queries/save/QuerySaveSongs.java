package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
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
public class QuerySaveSongs implements SaveQuery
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
        // An empty list means nothing is written for songs on this save.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.SONGS)) return Collections.emptyList();

        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        // Covers every song the manager knows, not only songs present in the player's data.
        for(SongData song : SongManager.getList())
        {
            columnMap.put(SQLUtils.formatForQuery(song.getId()), playerData.getSongState(song));
        }
        
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.SONGS.getTable(), columnMap));
    }
    
}
