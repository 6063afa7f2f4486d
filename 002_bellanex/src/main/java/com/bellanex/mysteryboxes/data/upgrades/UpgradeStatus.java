/*
 * Load outcome of one upgrade, set by UpgradeData's constructor.
 */
package com.bellanex.mysteryboxes.data.upgrades;

public enum UpgradeStatus {
    ENABLED,
    DISABLED,
    ERROR_GENERAL_SETTINGS,
    ERROR_ICON_BUILDER,
    ;
}
