/*
 * Loads the player's chosen theme from the CHOSEN_THEME column of the misc table with a single
 * query.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadTheme implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        List<Map<String, Object>> queryData = connection.query("SELECT CHOSEN_THEME FROM " + PlayerDataType.MISC.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
        if (queryData.isEmpty()) {
            return;
        }

        String themeID = (String) queryData.get(0).get("CHOSEN_THEME");

        Theme chosenTheme = null;

        // Theme.valueOf runs only after the string passes validation; otherwise chosenTheme stays
        // null.
        if (ThemeManager.validateTheme(themeID)) {
            chosenTheme = Theme.valueOf(themeID);
        }

        // The second check, given the player ID, decides whether the parsed theme or null is
        // stored. If it fails, the chosen theme is left as it was.
        if (ThemeManager.validateTheme(playerID, chosenTheme)) {
            data.setChosenTheme(chosenTheme);
        }
    }
}
