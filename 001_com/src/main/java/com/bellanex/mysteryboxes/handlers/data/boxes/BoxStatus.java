/*
 * Lists whether a box is enabled, disabled, or which of its settings groups failed.
 */
package com.bellanex.mysteryboxes.handlers.data.boxes;

/**
 * The status of a box
 */
public enum BoxStatus {
    ENABLED,
    DISABLED,
    ERROR_BOX_SETTINGS,
    ERROR_LOOT_SETTINGS,
    ERROR_OPENING_SETTINGS,
    ERROR_CRAFTING_SETTINGS,
    ERROR_GIFTING_SETTINGS,
    ERROR_PARTICLE_SETTINGS
}
