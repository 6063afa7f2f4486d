/*
 * Loads the player's gift count for each registered box from the gifts table, one single-column
 * query per box. It stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;
import com.bellanex.xer.utils.SQLUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadGifts implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        for (Box box : BoxManager.getList()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            // Queried by the formatted ID but stored under the raw box ID.
            String id = SQLUtils.formatForQuery(box.getId());
            List<Map<String, Object>> queryData = connection.query("SELECT `" + id + "` FROM " + PlayerDataType.GIFTS.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            if (queryMap == null) {
                continue;
            }

            Object amountObject = queryMap.get(id);
            if (amountObject == null) {
                continue;
            }

            // A stored "2" sets this box's gift count to 2. A missing row or a NULL column leaves
            // the count unchanged, and a non-numeric value throws NumberFormatException.
            int amount = Integer.parseInt((String) amountObject);

            data.setGifts(box.getId(), amount);
        }
    }
}
