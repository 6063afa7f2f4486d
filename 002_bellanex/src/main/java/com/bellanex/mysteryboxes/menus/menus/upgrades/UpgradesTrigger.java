/*
 * Item trigger names marking the four upgrade item states.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

public enum UpgradesTrigger {

    UPGRADE_CLICK_TO_UPGRADE,
    UPGRADE_MAXED_OUT,
    UPGRADE_NOT_ENOUGH_DUST,
    UPGRADE_NO_PERMISSION;
}
