/*
 * Makes entities tagged with the plugin's metadata key immune to damage by cancelling every
 * EntityDamageEvent whose victim carries that key, whatever the damage cause.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EventEntityDamage implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent e) {
		if (e.getEntity().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
