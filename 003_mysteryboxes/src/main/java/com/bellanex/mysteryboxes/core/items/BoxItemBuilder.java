/*
 * Turns a box's settings into an inventory item for a given player. The base item comes from the
 * configured material; a non-empty player head replaces it, and a non-empty custom head replaces
 * either. With applyMeta false the bare item is returned without a name or lore. Otherwise the
 * name and description have the player's and box's placeholders filled in before they are set.
 */
package com.bellanex.mysteryboxes.core.items;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.utils.ItemUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BoxItemBuilder {

    public static ItemStack getItem(Player player, Box box, boolean applyMeta) {
        ItemStack item_Type = ItemUtils.getItem(box.getBoxSettings().type, 1, true, null, null);
        String item_Head = box.getBoxSettings().playerHead;
        String item_CustomHead = box.getBoxSettings().customHead;

        if (!PluginUtils.isEmpty(item_Head)) {
            item_Type = ItemUtils.getHead(item_Head);
        }

        // Checked after the player head, so when both are configured the custom head is the one
        // used.
        if (!PluginUtils.isEmpty(item_CustomHead)) {
            item_Type = NBTEditor.getHead(item_CustomHead);
        }

        if (!applyMeta) {
            return item_Type;
        }

        String item_Name = box.getBoxSettings().name;
        List<String> item_Description = box.getBoxSettings().description;

        item_Name = GeneralPlaceholders.translate(player, box, item_Name);
        item_Description = GeneralPlaceholders.translate(player, box, item_Description);

        ItemUtils.setName(item_Type, item_Name);
        ItemUtils.setLore(item_Type, item_Description);

        return item_Type;
    }
}
