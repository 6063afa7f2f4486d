/*
 * Fills a menu item's name and lore from a history record through HistoryPlaceholders, and gives
 * the builder an ender chest as its material when none is set.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.handlers.placeholders.HistoryPlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;

import org.bukkit.Material;

public class HistoryItemBuilder {

    private HistoryItemBuilder(){
    }

    public static void set(StackBuilder builder, HistoryData historyData){
        builder.setName(HistoryPlaceholders.parse(historyData, builder.getName()));
        builder.setLore(HistoryPlaceholders.parse(historyData, builder.getLore()));
        // The material fallback runs after the text is parsed and only when the type is null, so a
        // configured material is never replaced.
        if(builder.getType() == null) { builder.setType(Material.ENDER_CHEST); }
    }

}
