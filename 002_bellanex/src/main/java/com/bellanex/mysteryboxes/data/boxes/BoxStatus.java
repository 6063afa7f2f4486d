/*
 * Result of loading a box; each ERROR value names the failing section.
 */
package com.bellanex.mysteryboxes.data.boxes;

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
