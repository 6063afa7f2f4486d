package com.bellanex.mysteryboxes.handlers.data.loots;

/**
 * The default box loots
 */
public enum DefaultLoot {
    /**
     * LootManager maps each name to a file: HOLIDAY_LOOT becomes holiday-loot.yml.
     */
    COMMON_LOOT,
    HOLIDAY_LOOT,
    HALLOWEEN_LOOT,
    SUMMER_LOOT
}
