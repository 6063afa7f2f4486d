/*
 * Stand-in for item-nbt-api's NBTItem, under the relocated name the plug-in imports: string tags kept on the
 * item's meta. Changes reach the item on applyNBT.
 */
package com.bellanex.mysteryboxes.compiled;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import host.HostItemMeta;
import host.Stand;

public class NBTItem {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public NBTItem(ItemStack item) {
        if (item == null) throw new NullPointerException("ItemStack can't be null!");
        ItemMeta meta = item.getItemMeta();
        if (meta != null) tags.putAll(((HostItemMeta) Stand.baseOf(meta)).tags());
    }

    public void setString(String key, String value) {
        if (value == null) tags.remove(key);
        else tags.put(key, value);
    }

    public String getString(String key) {
        Object value = tags.get(key);
        return value instanceof String text ? text : "";
    }

    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    /** Writes the tags onto the item. */
    public void applyNBT(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        Map<String, Object> target = ((HostItemMeta) Stand.baseOf(meta)).tags();
        target.clear();
        target.putAll(tags);
        item.setItemMeta(meta);
    }
}
