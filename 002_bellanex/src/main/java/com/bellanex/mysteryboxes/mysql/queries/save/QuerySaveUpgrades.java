package com.bellanex.mysteryboxes.mysql.queries.save;

import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeStatus;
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
public class QuerySaveUpgrades implements SaveQuery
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
        // An empty list means nothing is written for upgrades on this save.
        if(playerData.getDataHandler().isNotModified(PlayerDataType.UPGRADES)) return Collections.emptyList();

        UUID playerId = playerData.getPlayerId();

        Map<String, Object> columnMap = new HashMap<>();
        for(Upgrade upgrade : Upgrade.values())
        {
            UpgradeData data = UpgradeManager.getData(upgrade);
            // Uses the same skip rule as QueryLoadUpgrades. Missing or disabled upgrades get no
            // column in this query.
            if(data == null || data.getStatus() != UpgradeStatus.ENABLED) continue;

            // The column is the enum name, which matches the column QueryLoadUpgrades selects.
            columnMap.put(upgrade.name(), playerData.getUpgrade(upgrade));
        }
        return Collections.singletonList(mysql.formatQuery(playerId, PlayerDataType.UPGRADES.getTable(), columnMap));
    }
    
}
