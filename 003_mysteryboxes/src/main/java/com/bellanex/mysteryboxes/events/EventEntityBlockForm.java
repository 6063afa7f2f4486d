/*
 * Cancels block formation caused by any entity that carries the metadata key from
 * Main.getMetadataValue(), so tagged entities leave the world's blocks unchanged.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.EntityBlockFormEvent;

public class EventEntityBlockForm implements Listener {

    @EventHandler
    public void onEntityBlockForm(EntityBlockFormEvent event) {
        if(event.getEntity().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
        }
    }

}
