/*
 * Routes a main-hand left or right click on a non-liquid block to the vault editor first, and to
 * vault interaction only when the editor does not take the click. Both handlers receive the event
 * itself.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.editor.EditorHandler;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EventPlayerInteract implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Air clicks and physical actions are dropped, and so are off-hand events, so each click
        // is handled through one hand only.
        if ((event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_BLOCK) || event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Player p = event.getPlayer();

        Block clickedBlock = event.getClickedBlock();
        // A missing or liquid clicked block ends handling before any vault code runs.
        if (clickedBlock == null || clickedBlock.isLiquid()) {
            return;
        }

        Location clickedBlockLoc = clickedBlock.getLocation();

        // Removes (left click) or creates (right click) a Mystery Vault in editor mode.
        if (EditorHandler.interact(p, clickedBlockLoc, event)) {
            // A true result means the editor consumed the click, so Vault.interact is not also
            // called for it.
            return;
        }

        // Player has interacted with a Mystery Vault.
        Vault.interact(p, clickedBlockLoc, event);
    }
    
}
