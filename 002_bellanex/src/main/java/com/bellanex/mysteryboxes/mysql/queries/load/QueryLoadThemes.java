/*
 * Loads the player's state for every Theme from the themes table, one query per enum value with
 * its name as the column. It stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadThemes implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        for (Theme theme : Theme.values()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            List<Map<String, Object>> queryData = connection.query("SELECT `" + theme.name() + "` FROM " + PlayerDataType.THEMES.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            Object stateObject = queryMap.get(theme.name());
            if (stateObject == null) {
                continue;
            }

            long state = Long.parseLong((String) stateObject);

            // Zero or negative values are skipped and leave that theme's state as it was. "7"
            // calls setThemeState with 7, and a non-numeric value throws NumberFormatException.
            if (state <= 0) {
                continue;
            }

            data.setThemeState(theme, state);
        }

    }
}
