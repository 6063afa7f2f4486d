/* Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity: a human with an inventory and an open view. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();

    GameMode getGameMode();

    void setGameMode(GameMode mode);
}
