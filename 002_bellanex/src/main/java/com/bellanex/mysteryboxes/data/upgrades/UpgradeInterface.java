/*
 * Level data of one upgrade: level count, dust cost per level, player bonus.
 */
package com.bellanex.mysteryboxes.data.upgrades;

import java.util.Map;

public interface UpgradeInterface {
    public int getMaxUpgrade();
    public Map<Integer, Integer> getDustMap();
    public double getBonus(Object object);
}
