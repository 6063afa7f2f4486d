/*
 * Blocks players from taking or swapping equipment on armor stands tagged with the plugin's
 * metadata key, cancelling the manipulation whenever the right-clicked stand carries that key.
 */
package com.bellanex.mysteryboxes.events.bukkit;

import com.bellanex.mysteryboxes.Plugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

public class EventPlayerArmorStandManipulate implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerArmorStandManipulateEvent(PlayerArmorStandManipulateEvent e) {
		if(e.getRightClicked().hasMetadata(Plugin.getMetadataValue())) {
			e.setCancelled(true);
		}
	}

}
