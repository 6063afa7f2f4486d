/*
 * Contract for reacting to a click inside a menu inventory.
 */
package com.bellanex.mysteryboxes.menus.events;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface MenuEvent {
	void onClick(InventoryClickEvent event);
}
