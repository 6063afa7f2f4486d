package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class EventPlayerInteractAtEntity implements Listener {

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if(event.getRightClicked().hasMetadata(Main.getMetadataValue()))
            event.setCancelled(true);
    }

}
