/*
 * Prevents dropped item entities tagged with the plugin's metadata key from merging into nearby
 * stacks; only the merging item from getEntity is checked, not the target.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemMergeEvent;

public class EventItemMerge implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onItemMerge(ItemMergeEvent e) {
		if(e.getEntity().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
