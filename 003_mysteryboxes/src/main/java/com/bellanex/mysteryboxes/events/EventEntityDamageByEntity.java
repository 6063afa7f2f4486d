/*
 * Cancels damage dealt by an entity that carries the metadata key from Main.getMetadataValue();
 * the check is on the damager, not on the entity being hit.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EventEntityDamageByEntity implements Listener {

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if(event.getDamager().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
        }

    }

}
