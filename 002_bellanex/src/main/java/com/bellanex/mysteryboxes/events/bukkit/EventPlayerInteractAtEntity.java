/*
 * Cancels a player's positioned right-click on any entity tagged with the plugin's metadata key;
 * the event carries the exact clicked point, but only the entity is checked.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class EventPlayerInteractAtEntity implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e) {
		if (e.getRightClicked().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
