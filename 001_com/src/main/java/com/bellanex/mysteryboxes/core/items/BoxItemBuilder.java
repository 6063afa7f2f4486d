/*
 * Builds the ItemStack that stands for a box when shown to a given player. It starts from one item
 * of the box's configured type, and swaps in a parsed player head when the translated head setting
 * is not empty. With info false the bare icon is returned; with info true the
 * placeholder-translated name and lore are set as well.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utils.ItemUtils;
import utils.PlayerUtils;
import utils.PluginUtils;

public class BoxItemBuilder {

    public static ItemStack getItem(Player player, Box box, boolean info) {
        ItemStack itemStack = ItemUtils.getItem(box.getBoxSettings().type, 1, true, null, null);
        String head = GeneralPlaceholders.translate(player, box.getBoxSettings().head);
        if (!PluginUtils.isEmpty(head)) {
            // The head replaces the typed item entirely, so the configured type only shows when no
            // head resolves.
            itemStack = PlayerUtils.parseHead(head);
        }
        if (!info) {
            return itemStack;
        }
        // Name and lore are translated with both the player and the box, while the head above uses
        // only the player.
        String name = GeneralPlaceholders.translate(player, box, box.getBoxSettings().name);
        List<String> lore = GeneralPlaceholders.translate(player, box, box.getBoxSettings().description);
        ItemUtils.setName(itemStack, name);
        ItemUtils.setLore(itemStack, lore);
        return itemStack;
    }
}
