/*
 * Result of loading one loot: ENABLED on success, otherwise an ERROR_ value naming a settings
 * section that failed.
 */
package com.bellanex.mysteryboxes.data.loots;

public enum LootStatus {

    ENABLED,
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
