package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.SaveQuery;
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
public class QuerySaveThemes implements SaveQuery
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
        // Shares the THEMES modified flag with QuerySaveTheme, so both queries are produced
        // together or not at all.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.THEMES)) return Collections.emptyList();
        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        // Every Theme constant gets a column, named by its enum name.
        for(Theme theme : Theme.values())
        {
            columnMap.put(theme.name(), playerData.getThemeState(theme));
        }
        
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.THEMES.getTable(), columnMap));
    }
    
}
