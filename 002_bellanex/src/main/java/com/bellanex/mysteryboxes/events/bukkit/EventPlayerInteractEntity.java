/*
 * Cancels any player right-click on an entity tagged with the plugin's metadata key, so players
 * cannot interact with tagged entities through this event.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class EventPlayerInteractEntity implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
		if(e.getRightClicked().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
