/*
 * Reads the dust collector's level range and bonus values from its config, and turns a player's
 * stored level into a bonus amount.
 */
package com.bellanex.mysteryboxes.core.managers.upgrades.data;

import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DustCollectorUpgrade implements UpgradeData {

    private int minLevel;
    private int maxLevel;
    private int perLevelBonus;
    private int maxLevelBonus;

    public DustCollectorUpgrade(){
        FileConfiguration config = Upgrade.UpgradeType.DUST_COLLECTOR.getConfig();
        // Without a config, all four values stay 0.
        if(config == null) return;
        String section = "upgrade-settings.";
        minLevel = config.getInt(section + "min-level");
        maxLevel = config.getInt(section + "max-level");
        // Clamps the lower bound into 0..maxLevel, e.g. min -2 with max 5 becomes 0, and min 7
        // with max 5 becomes 5.
        if(minLevel < 0) minLevel = 0;
        if(minLevel > maxLevel) minLevel = maxLevel;
        perLevelBonus = config.getInt(section + "per-level-bonus");
        maxLevelBonus = config.getInt(section + "max-level-bonus");
    }

    public int getMinLevel(){
        return minLevel;
    }

    public int getMaxLevel(){
        return maxLevel;
    }

    public int getBonus(Player player){
        return  getBonus(player.getUniqueId());
    }

    public int getBonus(UUID uuid){
        // Example: with per-level-bonus 2, max-level-bonus 10 and max-level 5, a player at level 5
        // gets 2*5+10 = 20 and a player at level 4 gets 8.
        int level = PlayerDataManager.getData(uuid).getUpgrade(Upgrade.UpgradeType.DUST_COLLECTOR);
        int bonus = perLevelBonus * level;
        //add bonus for max level
        if(level == maxLevel) bonus += maxLevelBonus;
        return bonus;
    }

    public int getMaxLevelBonus(){
        return maxLevelBonus;
    }

}
