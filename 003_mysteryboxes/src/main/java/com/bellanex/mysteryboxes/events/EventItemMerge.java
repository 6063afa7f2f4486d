/*
 * Keeps item entities tagged with the metadata key from Main.getMetadataValue() from merging; only
 * the merging entity is checked, not the stack it would join.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemMergeEvent;

public class EventItemMerge implements Listener {

    @EventHandler
    public void onItemMerge(ItemMergeEvent event) {
        if(event.getEntity().hasMetadata(Main.getMetadataValue())) {
            event.setCancelled(true);
        }
    }

}
