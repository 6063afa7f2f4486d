/*
 * Selects which of a loot's paired settings apply; the lowercased name forms paths like
 * loot-discovered.
 */
package com.bellanex.mysteryboxes.data.loots;

public enum LootReveal {

    DISCOVERED,
    DUPLICATED
}
