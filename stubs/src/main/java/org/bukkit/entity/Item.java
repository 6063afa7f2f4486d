/* Stand-in for the Bukkit API's org.bukkit.entity.Item: a dropped item stack. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    void setItemStack(ItemStack stack);

}
