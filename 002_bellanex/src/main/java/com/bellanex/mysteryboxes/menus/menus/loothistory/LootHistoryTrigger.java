package com.bellanex.mysteryboxes.menus.menus.loothistory;

/**
 * Triggers for the loot history menu; configured items are matched against them with
 * equalsTrigger.
 */
public
enum LootHistoryTrigger {


    /**
     * This is the item that represents a loot in the history.
     */

    HISTORY_INSTANCE,


}
