/*
 * Fills a menu ItemData in place from a history entry: name and lore go through
 * HistoryPlaceholders, and an item with no type set falls back to an ender chest.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.handlers.data.loots.HistoryData;
import com.bellanex.mysteryboxes.handlers.placeholders.HistoryPlaceholders;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemData;

import org.bukkit.Material;

public class HistoryItemBuilder {

    public static void setItem(ItemData item, HistoryData history) {
        item.setName(HistoryPlaceholders.translate(history, item.getName()));
        item.setLore(HistoryPlaceholders.translate(history, item.getLore()));
        if (item.getType() == null) {
            item.setType(Material.ENDER_CHEST);
        }
    }
}
