/* Stand-in for the Bukkit API's org.bukkit.inventory.Inventory: numbered slots of item stacks. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    void clear();

    void clear(int index);

    int firstEmpty();

    List<HumanEntity> getViewers();

    InventoryHolder getHolder();
}
