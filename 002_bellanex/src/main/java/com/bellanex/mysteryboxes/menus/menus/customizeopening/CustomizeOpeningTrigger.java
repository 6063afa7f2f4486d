/*
 * Lists the triggers that tag customize-opening menu items; the click handler matches them by
 * constant name.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

public enum CustomizeOpeningTrigger {
	OPEN_LESS_AVAILABLE,
	OPEN_LESS_UNAVAILABLE,
	OPEN_MORE_AVAILABLE,
	OPEN_MORE_UNAVAILABLE,
	BOX_SLOT_UNLOCKED,
	BOX_SLOT_LOCKED,
	CONFIRM_AND_OPEN,
	CANCEL_AND_RETURN
}
