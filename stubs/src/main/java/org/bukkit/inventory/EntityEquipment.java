/* Stand-in for the Bukkit API's org.bukkit.inventory.EntityEquipment: what a living entity wears and holds. */
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getHelmet();

    void setHelmet(ItemStack item);

    ItemStack getChestplate();

    void setChestplate(ItemStack item);

    ItemStack getLeggings();

    void setLeggings(ItemStack item);

    ItemStack getBoots();

    void setBoots(ItemStack item);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
