/*
 * Loads a player's stored upgrade levels from MySQL into their PlayerData. Each upgrade that
 * UpgradeManager reports as enabled gets its own SELECT of that upgrade's column from the upgrades
 * table for the player's row. The value read is clamped to the upgrade's range before being set.
 * Loading stops early once the player's data handler is no longer valid.
 */
package com.bellanex.mysteryboxes.mysql.queries.load;

import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeStatus;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.queries.LoadQuery;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Query used to load player data from MySQL
 */
public class QueryLoadUpgrades implements LoadQuery
{
    /**
     * Load upgrades from MySQL
     * @param mysql     MySQL connection to load from
     * @param playerData    player data to load including the player's UUID
     */
    @Override
    public void loadQueries(SQLConnection mysql, PlayerData playerData)
    {
        UUID playerId = playerData.getPlayerId();
        
        for(Upgrade upgrade : Upgrade.values())
        {
            // Checked before every query, so a handler that turns invalid mid-load stops further
            // reads while upgrades already set stay set.
            if(!playerData.getDataHandler().isValid()) break;
            
            UpgradeData data = UpgradeManager.getData(upgrade);
            // Upgrades with no data or not enabled are not queried and keep whatever level
            // PlayerData already holds.
            if(data == null || data.getStatus() != UpgradeStatus.ENABLED) continue;
            
            // The column name is the enum constant's name, and the player's UUID is inlined in
            // quotes as the row key.
            StringBuilder sb = new StringBuilder("SELECT `").append(upgrade.name()).append("`")
                    .append(" FROM ").append(PlayerDataType.UPGRADES.getTable())
                    .append(" WHERE PLAYER_ID='").append(playerId).append("';");

            List<Map<String, Object>> queryResult = mysql.query(sb.toString());

            // With no row for the player, the level stays unchanged.
            if(!queryResult.isEmpty())
            {
                Object storedLevel = queryResult.get(0).get(upgrade.name());
                if(storedLevel != null)
                {
                    // The cast assumes the connection returns this column as a String, and
                    // non-numeric text throws NumberFormatException.
                    int level = Integer.parseInt((String) storedLevel);
                    // Clamps to between 0 and the upgrade's maximum: a stored "7" with a maximum
                    // of 5 becomes 5, and "-2" becomes 0.
                    playerData.setUpgrade(upgrade, Math.min(data.getInstance().getMaxUpgrade(), Math.max(0, level)));
                }
            }
        }
    }
    
}
