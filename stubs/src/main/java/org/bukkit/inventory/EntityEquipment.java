/* Stand-in for the Bukkit API's org.bukkit.inventory.EntityEquipment: what a living entity wears and holds. */
package org.bukkit.inventory;

public interface EntityEquipment {
    void setHelmet(ItemStack item);

    void setChestplate(ItemStack item);

    void setLeggings(ItemStack item);

    void setBoots(ItemStack item);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
