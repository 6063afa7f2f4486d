/*
 * Chooses whether an item command runs as the player or console.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

public enum ItemCommand {
	AS_PLAYER,
	AS_CONSOLE
}
