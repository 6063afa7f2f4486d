/* Stand-in for the Bukkit API's org.bukkit.event.inventory.ClickType: the mouse button and keys of a click. */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE;
}
