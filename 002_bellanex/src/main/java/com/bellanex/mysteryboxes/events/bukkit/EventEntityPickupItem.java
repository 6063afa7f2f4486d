/*
 * Keeps dropped items tagged with the plugin's metadata key on the ground by cancelling any
 * entity's attempt to pick them up; the item is checked, not the picker.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class EventEntityPickupItem implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityPickupItem(EntityPickupItemEvent e) {
		if(e.getItem().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
