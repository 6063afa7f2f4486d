/*
 * Outcome of loading one upgrade's config, set by UpgradeData.
 */
package com.bellanex.mysteryboxes.handlers.data.upgrades;

public enum UpgradeStatus {

    ENABLED,
    DISABLED,

    ERROR_GENERAL_SETTINGS,
    ERROR_ITEM_SETTINGS

}
