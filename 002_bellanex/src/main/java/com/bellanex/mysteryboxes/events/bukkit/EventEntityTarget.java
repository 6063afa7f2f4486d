/*
 * Stops entities tagged with the plugin's metadata key from targeting anything: the
 * EntityTargetEvent is cancelled and its proposed target is also cleared to null.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

public class EventEntityTarget implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityTarget(EntityTargetEvent e) {
		if(e.getEntity().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
			e.setTarget(null);
		}
	}

}
