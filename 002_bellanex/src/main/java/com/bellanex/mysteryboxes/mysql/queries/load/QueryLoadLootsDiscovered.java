/*
 * Marks which enabled loots the player has discovered, querying the loots table once per loot. It
 * stops once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;
import com.bellanex.xer.utils.SQLUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QueryLoadLootsDiscovered implements LoadQuery {

    @Override
    public void loadQueries(SQLConnection connection, PlayerData data) {
        UUID playerID = data.getPlayerId();

        for (Loot loot : LootManager.getList()) {
            if (!data.getDataHandler().isValid()) {
                break;
            }

            // Disabled loots are never queried, so they never enter the discovered collection,
            // even if their column holds a value.
            if (loot.getStatus() != LootStatus.ENABLED) {
                continue;
            }

            String id = SQLUtils.formatForQuery(loot.getId());
            List<Map<String, Object>> queryData = connection.query("SELECT `" + id + "` FROM " + PlayerDataType.LOOTS.getTable() + " WHERE PLAYER_ID='" + playerID + "';");
            if (queryData.isEmpty()) {
                continue;
            }

            Map<String, Object> queryMap = queryData.get(0);

            Object stateObject = queryMap.get(id);
            // Any non-NULL value counts as discovered. The content is never parsed, so even "0"
            // adds the loot.
            if (stateObject == null) {
                continue;
            }

            data.getLootDiscovered().add(loot);
        }
    }
}
