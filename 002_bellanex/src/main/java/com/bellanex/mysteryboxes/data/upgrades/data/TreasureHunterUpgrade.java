/*
 * Reads the treasure-hunter levels from the progress-builder list, keeping costs and values in
 * separate maps under the same list index. Upgrade draws pricing and the level cap from the cost
 * map, and getBonus turns a player's stored level into a value. A missing config leaves both maps
 * null.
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

public class TreasureHunterUpgrade implements UpgradeInterface {

    private Upgrade upgrade;
    private Map<Integer, Integer> dustMap;
    private Map<Integer, Double> valuesMap;

    public TreasureHunterUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
        FileConfiguration config = upgrade.getConfig();
        if (config == null) { return; }

        dustMap = new HashMap<>();
        valuesMap = new HashMap<>();

        // Each entry holds a dust cost and a value, separated by '|', each given after a ':'.
        List<String> list = config.getStringList("progress-builder");
        // The list position is the key: an entry "x: 100 | y: 0.25" at index 2 stores cost 100 and
        // value 0.25 under key 2.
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
        // One level per configured entry, so this is the cap that Upgrade.canUpgrade compares
        // against.
        return dustMap.size();
    }

    @Override
    public Map<Integer, Integer> getDustMap() {
        return dustMap;
    }

    @Override
    public double getBonus(Object object) {
        PlayerData playerData = PlayerDataManager.getData(object instanceof UUID ? (UUID)object : ((Player)object).getUniqueId());

        // Level 1 maps to entry 0, so a player at level 0 gets 0 and one above the list gets the
        // last entry's value.
        int level = playerData.getUpgrade(upgrade) - 1;
        if (level < 0) { return 0; }
        if (level >= valuesMap.size()) { level = valuesMap.size() - 1; }

        return valuesMap.get(level);
    }
}
