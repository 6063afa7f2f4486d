/*
 * Cancels EntityExplodeEvent when the exploding entity carries the plugin's metadata key, so
 * explosions caused by tagged entities are stopped; untagged explosions pass through untouched.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class EventEntityExplode implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent e) {
		if (e.getEntity().hasMetadata(Plugin.getMetadataValue()))
			e.setCancelled(true);
	}

}
