/*
 * Stops entities tagged with the metadata key from Main.getMetadataValue() from targeting
 * anything: the event is cancelled and its target is also cleared to null.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

public class EventEntityTarget implements Listener {

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        if (event.getEntity().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
            event.setTarget(null);
        }
    }

}
