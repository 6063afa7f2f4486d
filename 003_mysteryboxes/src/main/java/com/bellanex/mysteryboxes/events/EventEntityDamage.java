/*
 * Cancels every damage event whose victim carries the metadata key from Main.getMetadataValue(),
 * which makes tagged entities immune to all damage causes.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EventEntityDamage implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if(event.getEntity().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
        }
    }

}
