/*
 * Cancels any explosion event raised by an entity tagged with the metadata key from
 * Main.getMetadataValue(), so that explosion does not take effect.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class EventEntityExplode implements Listener {

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        if(event.getEntity().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
        }
    }

}
