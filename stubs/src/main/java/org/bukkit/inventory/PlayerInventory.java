/* Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: a player's own 41 slots. */
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    void setHeldItemSlot(int slot);

    void setHelmet(ItemStack item);

    void setChestplate(ItemStack item);

    void setLeggings(ItemStack item);

    void setBoots(ItemStack item);
}
