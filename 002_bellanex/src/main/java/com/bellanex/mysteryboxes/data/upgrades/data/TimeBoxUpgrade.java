/*
 * Loads the time-box levels from the progress-builder list into a cost map and a value map, both
 * keyed by list position. Upgrade uses the costs for pricing and level limits. getBonus maps a
 * player's stored level to a value, and getMaxSlots takes the largest value regardless of level.
 * With no config, both maps stay null.
 */
package com.bellanex.mysteryboxes.data.upgrades.data;

import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TimeBoxUpgrade implements UpgradeInterface {
    private Upgrade upgrade;
    private Map<Integer, Integer> dustMap;
    private Map<Integer, Double> valuesMap;

    public TimeBoxUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
        FileConfiguration config = upgrade.getConfig();
        if (config == null) { return; }

        dustMap = new HashMap<>();
        valuesMap = new HashMap<>();

        // Each entry holds a dust cost and a value, separated by '|', each given after a ':'.
        List<String> list = config.getStringList("progress-builder");
        // Position i keys both maps, so an entry "x: 20 | y: 3" at index 1 gives cost 20 and value
        // 3.0 under key 1.
        for(int i = 0; i < list.size(); i++) {
            String string = list.get(i);
            String[] split = string.split("\\|");
            String costPart = split[0].trim();
            String valuePart = split[1].trim();
            String cost = costPart.split(":")[1].trim();
            String value = valuePart.split(":")[1].trim();
            dustMap.put(i, Integer.parseInt(cost));
            valuesMap.put(i, Double.parseDouble(value));
        }
    }

    @Override
    public int getMaxUpgrade() {
        // The count of configured entries doubles as the maximum level.
        return dustMap.size();
    }

    @Override
    public Map<Integer, Integer> getDustMap() {
        return dustMap;
    }

    @Override
    public double getBonus(Object object) {
        PlayerData playerData = PlayerDataManager.getData(object instanceof UUID ? (UUID)object : ((Player)object).getUniqueId());

        // Shifts the stored level down by one, so level 0 returns 0, level 1 reads entry 0 and any
        // level past the list reads the last entry.
        int level = playerData.getUpgrade(upgrade) - 1;
        if (level < 0) { return 0; }
        if (level >= valuesMap.size()) { level = valuesMap.size() - 1; }

        return valuesMap.get(level);
    }

    /**
     * Takes the largest configured value, truncated to int, whatever any player's level: values
     * 3.0, 5.0 and 7.5 give 7.
     */
    public int getMaxSlots() {
        double max = Double.MIN_VALUE;
        for(double v : valuesMap.values()) {
            if (v > max) {max = v;}
        }
        return (int)max;
    }
}
