/* Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryAction: what a click does. */
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY, CLONE_STACK
}
