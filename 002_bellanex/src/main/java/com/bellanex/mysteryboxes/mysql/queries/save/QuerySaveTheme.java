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
public class QuerySaveTheme implements SaveQuery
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
        // This is gated on the THEMES flag, the same flag used by QuerySaveThemes, but it writes
        // to the MISC table.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.THEMES)) return Collections.emptyList();
        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        Theme theme = playerData.getChosenTheme();
        // With no chosen theme, null is stored in the column instead of a theme name.
        columnMap.put("CHOSEN_THEME", theme == null ? null : theme.name());
        
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.MISC.getTable(), columnMap));
    }
    
}
