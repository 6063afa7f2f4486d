/*
 * Level bounds that each type-specific upgrade data exposes.
 */
package com.bellanex.mysteryboxes.core.managers.upgrades;

public interface UpgradeData {

    public int getMinLevel();
    public int getMaxLevel();

}
