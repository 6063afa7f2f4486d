/*
 * Generic item trigger names. The click listener compares GO_BACK by name against an item's
 * itemTrigger tag.
 */
package com.bellanex.mysteryboxes.menus;

public enum MenuTrigger {

    PREVIOUS_PAGE,
    NEXT_PAGE,
    CLOSE_MENU,
    GO_BACK,
    FILTER_ALL,
    FILTER_OWNED,
    FILTER_UNOWNED,
    MERGE_BOXES_ENABLED,
    MERGE_BOXES_DISABLED

}
