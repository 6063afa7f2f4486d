/*
 * Cancels pickup of any dropped item tagged with the metadata key from Main.getMetadataValue(),
 * whoever tries to collect it; the tag is checked on the item, not the collector.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class EventEntityPickupItem implements Listener {

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if(event.getItem().hasMetadata(Main.getMetadataValue()))
            event.setCancelled(true);
    }

}
