/*
 * Shared helpers that turn menu config into item builders, turn a text layout into slot indexes,
 * and empty the slots that a redraw did not fill.
 */
package com.bellanex.mysteryboxes.menus.handlers;

import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MenuUtils {


    /**
     * Creates one MenuItemBuilder for each top-level key under "item-builder", in key order.
     * Returns an empty list when that section is missing. Each call makes new builder objects, so
     * a caller can change them without affecting other calls.
     */
    public static List<MenuItemBuilder> getItems(MenuItemBuilder.ItemDisplay itemDisplay, FileConfiguration config, Player player, Inventory inventory) {

        List<MenuItemBuilder> items = new ArrayList<>();

        String item = "item-builder";
        ConfigurationSection section = config.getConfigurationSection(item);
        if (section == null) return items;

        for (String id : section.getKeys(false)) {
            items.add(new MenuItemBuilder(itemDisplay, inventory, player, config, id, item));
        }

        return items;

    }


    /**
     * Joins the lines with spaces removed and treats each remaining character as the next slot.
     * Every character other than 'O' marks a usable slot, for example ["O X O", "X O X"] gives
     * "OXOXOX" and slots [1, 3, 5].
     */
    public static List<Integer> getLayout(List<String> layout) {
        StringBuilder builder = new StringBuilder();
        for (String line : layout) {
            builder.append(line.replace(" ", ""));
        }

        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < builder.length(); i++) {
            if (builder.charAt(i) != 'O') {
                slots.add(i);
            }
        }

        return slots;
    }



    public static void clearMenu(Inventory inventory, List<Object> items) {
        clearMenu(inventory, items, null);
    }

    /**
     * Empties every slot that neither holds one of the given MenuItemBuilders nor appears in
     * exclude. Entries that are not MenuItemBuilder are ignored, and a null list leaves the
     * inventory untouched. Stale items from an earlier page or draw are removed this way.
     */
    public static void clearMenu(Inventory inventory, List<Object> items, List<Integer> exclude) {

        if (items == null) return;

        for (int i = 0; i < inventory.getSize(); i++) {
            if (exclude != null && exclude.contains(i)) continue;

            boolean found = false;
            for (Object obj : items) {
                if (!(obj instanceof MenuItemBuilder item)) continue;
                if (item.getSlot() != i) continue;
                found = true;
                break;
            }
            if (!found) inventory.setItem(i, null);
        }

    }



}
