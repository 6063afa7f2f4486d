/*
 * Stops any entity tagged with the plugin's metadata key from Plugin.getMetadataValue() from
 * forming or changing blocks, by cancelling EntityBlockFormEvent at normal priority.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.EntityBlockFormEvent;

public class EventEntityBlockForm implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityBlockForm(EntityBlockFormEvent e) {
		// Disable changing the block
		if (e.getEntity().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
