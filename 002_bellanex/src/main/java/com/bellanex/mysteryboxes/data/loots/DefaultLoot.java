/*
 * LootManager turns each name into a default file, e.g. COMMON_LOOT_GROUP becomes
 * common-loot-group.yml.
 */
package com.bellanex.mysteryboxes.data.loots;

public enum DefaultLoot {

    COMMON_LOOT_GROUP,
    HOLIDAY_LOOT_GROUP,
    HALLOWEEN_LOOT_GROUP,
    SUMMER_LOOT_GROUP
}
