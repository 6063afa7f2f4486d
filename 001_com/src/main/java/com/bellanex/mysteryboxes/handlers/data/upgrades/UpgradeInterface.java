package com.bellanex.mysteryboxes.handlers.data.upgrades;

import java.util.Map;

/**
 * Each upgrade class implements this: a level cap, per-level dust costs and a player bonus.
 */
public interface UpgradeInterface {

    int getMaxLevel();
    Map<Integer, Integer> getDustMap();
    double getBonus(Object object);

}
