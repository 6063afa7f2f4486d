/* Stand-in for the Bukkit API's org.bukkit.inventory.InventoryView: the open top inventory over the player's own. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {
    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    String getTitle();

}
