package com.bellanex.mysteryboxes.handlers.data.loots;

/**
 * The reveal types of the loot.
 */
public enum LootReveal {
    /**
     * Lowercased names form config keys like "loot-discovered", so renaming a constant changes the
     * paths that are read.
     */
    DISCOVERED,
    DUPLICATED
}
