/*
 * Trigger names that mark config items of the craft-boxes menu.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

public enum CraftBoxesTrigger {
    NO_BOXES,
    BOX_INSTANCE
}
