/*
 * Cancels any damage dealt by an attacker that carries the plugin's metadata key, so tagged
 * entities hurt nothing; only the damager is checked here, not the victim.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EventEntityDamageByEntity implements Listener {

	@EventHandler(priority=EventPriority.NORMAL)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if(e.getDamager().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}
	
}
