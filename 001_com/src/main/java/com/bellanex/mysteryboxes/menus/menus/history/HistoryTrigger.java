/*
 * Item trigger names for the opening-history menu; HISTORY_INSTANCE marks the per-entry template.
 */
package com.bellanex.mysteryboxes.menus.menus.history;

public enum HistoryTrigger {

    HISTORY_INSTANCE,
    ;

}
