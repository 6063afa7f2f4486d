/*
 * Parses the upgrade's "progress-builder" list into a dust cost and a value for each level.
 * getBonus returns the value for the player's current level. The position in the list is the level
 * index, so the number of entries is also the maximum level. If the upgrade has no config, both
 * maps stay null.
 */
package com.bellanex.mysteryboxes.handlers.data.upgrades.data;

import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeInterface;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DustCollectorUpgrade implements UpgradeInterface {

    private Upgrade upgrade;
    private Map<Integer, Integer> dustMap;
    private Map<Integer, Double> valuesMap;

    public DustCollectorUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;

        FileConfiguration file = upgrade.getConfig();
        if (file == null) return;

        dustMap = new HashMap<>();
        valuesMap = new HashMap<>();

        List<String> list = file.getStringList("progress-builder");

        for (int i = 0; i < list.size(); i++) {
            // Each entry has two "label: number" halves separated by "|". Only the piece after the
            // first colon of each half is parsed, so "a: 100 | b: 1.5" gives cost 100 and value
            // 1.5.
            String[] strings = list.get(i).split("\\|");

            String line1 = strings[0].trim();
            String line2 = strings[1].trim();

            String[] line1formatArray = line1.split(":");
            String[] line2formatArray = line2.split(":");

            String value1 = line1formatArray[1].trim();
            String value2 = line2formatArray[1].trim();

            dustMap.put(i, Integer.parseInt(value1));
            valuesMap.put(i, Double.parseDouble(value2));
        }
    }

    @Override
    public int getMaxLevel() {
        return dustMap.size();
    }

    @Override
    public Map<Integer, Integer> getDustMap() {
        return dustMap;
    }

    @Override
    public double getBonus(Object object) {
        int global = 1;
        // A stored level of 0 means nothing bought: it becomes -1 and the bonus is 0. Level 1
        // reads entry 0, and levels past the list use the last entry.
        int level = PlayerDataManager.getData((object instanceof UUID) ? (UUID) object : ((Player) object).getUniqueId()).getUpgrade(upgrade) - global;

        if (level < 0) return 0;
        if (level >= valuesMap.size()) level = valuesMap.size() - 1;

        return valuesMap.get(level);
    }
}
