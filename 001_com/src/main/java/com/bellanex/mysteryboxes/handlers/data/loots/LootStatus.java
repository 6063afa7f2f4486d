/*
 * The status a Loot ends with: ENABLED, DISABLED, or the settings group whose reading failed last.
 */
package com.bellanex.mysteryboxes.handlers.data.loots;

/**
 * The status of the loot.
 */
public enum LootStatus {
    ENABLED,
    DISABLED,
    ERROR_LOOT_SETTINGS,
    ERROR_DUPLICATE_SETTINGS,
    ERROR_BOX_APPEARANCE,
    ERROR_DISCOVER_SETTINGS,
    ERROR_EFFECTS_SETTINGS,
    ERROR_MESSAGES_SETTINGS,
    ERROR_BROADCASTS_SETTINGS,
    ERROR_COMMANDS_SETTINGS,
    ERROR_SOUNDS_SETTINGS,
    ERROR_FIREWORKS_SETTINGS
}
