/*
 * Routes block clicks made with the main hand. Vault editors remove a vault with a left click and
 * create one with a right click at the clicked location. Since every handled click is either left
 * or right, only non-editors reach the last branch, which opens the vault registered at that
 * location. Each handled case cancels the event so the block's normal behavior does not also run,
 * while clicks on air, liquids or unregistered blocks by non-editors pass through untouched.
 */
package com.bellanex.mysteryboxes.events;

import com.bellanex.mysteryboxes.core.vaults.VaultHandler;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.core.vaults.editor.VaultEditorHandler;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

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
        // Because && binds tighter than ||, this returns for any action other than a block click
        // and also for off-hand events, so each physical click is handled once rather than once
        // per hand.
        if(event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return;
        Player player = event.getPlayer();
        PlayerData playerData = PlayerDataManager.getData(player);
        Block block = event.getClickedBlock();
        if(block == null || block.isLiquid()) return;
        Location clickedBlockLocation = block.getLocation();
        //vault editor removing a vault
        if(playerData.isVaultEditor() && event.getAction() == Action.LEFT_CLICK_BLOCK) {
            VaultEditorHandler.removeVault(player, clickedBlockLocation);
            event.setCancelled(true);
            return;
        }
        //vault editor creating a vault
        else if(playerData.isVaultEditor() && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            VaultEditorHandler.createVault(player, clickedBlockLocation);
            event.setCancelled(true);
            return;
        }
        //player opening a vault
        else if(VaultManager.getVault(clickedBlockLocation) != null) {
            VaultHandler.openVault(player, clickedBlockLocation);
            event.setCancelled(true);
        }
    }

}
