/*
 * Stops players from taking or swapping equipment on an armor stand tagged with the metadata key
 * from Main.getMetadataValue(); untagged armor stands are left alone.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

public class EventPlayerArmorStandManipulate implements Listener {

    @EventHandler
    public void onPlayerArmorStandManipulateEvent(PlayerArmorStandManipulateEvent event) {
        if(event.getRightClicked().hasMetadata(Main.getMetadataValue()))
            event.setCancelled(true);
    }

}
