/*
 * Stand-in for the NBTEditor library, under the relocated name the plug-in imports: a player head that carries
 * the skin it was made with, and tags set on an item.
 */
package com.bellanex.mysteryboxes.compiled;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import host.HostItemMeta;
import host.Stand;

public final class NBTEditor {
    private NBTEditor() {
    }

    /** A head with the skin: a texture id, a texture URL, or a player name. */
    public static ItemStack getHead(String skin) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        ((HostItemMeta) Stand.baseOf(meta)).tags().put("SkullOwner", skin);
        head.setItemMeta(meta);
        return head;
    }

    /** The item with the value kept as its tag under the keys joined by dots. */
    public static ItemStack set(ItemStack item, Object value, Object... keys) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder key = new StringBuilder();
        for (Object part : keys) key.append(key.length() == 0 ? "" : ".").append(part);
        ((HostItemMeta) Stand.baseOf(meta)).tags().put(key.toString(), value);
        item.setItemMeta(meta);
        return item;
    }
}
