/*
 * Reads the time box upgrade's level range from its config file, leaving both bounds at 0 when no
 * config is available.
 */
package com.bellanex.mysteryboxes.core.managers.upgrades.data;

import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;

import org.bukkit.configuration.file.FileConfiguration;

public class TimeBoxUpgrade implements UpgradeData {

    private int minLevel;
    private int maxLevel;

    public TimeBoxUpgrade(){
        FileConfiguration config = Upgrade.UpgradeType.TIME_BOX.getConfig();
        if(config == null) return;
        String section = "upgrade-settings.";
        minLevel = config.getInt(section + "min-level");
        maxLevel = config.getInt(section + "max-level");
        // Same clamp as the dust collector: a min of -1 becomes 0, and a min above max is lowered
        // to max.
        if(minLevel < 0) minLevel = 0;
        if(minLevel > maxLevel) minLevel = maxLevel;
    }

    public int getMinLevel(){
        return minLevel;
    }

    public int getMaxLevel(){
        return maxLevel;
    }

}
