/*
 * Trigger names for craft menu items: no-boxes notice and slots.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

public enum CraftBoxesTrigger {
    NO_BOXES,
    BOX_INSTANCE,
    EMPTY_INSTANCE
}
