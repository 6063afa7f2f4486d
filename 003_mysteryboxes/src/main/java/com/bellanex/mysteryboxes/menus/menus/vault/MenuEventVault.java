/*
 * Handles clicks while the player's MenuData marks the vault menu as current. Every such click is
 * cancelled, and only a left or right pickup of a non-air item in the menu's own top inventory
 * goes on to read the item's "itemTrigger" tag.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventVault implements Listener {

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        PlayerDataManager.getData(p);
        MenuData menuData = MenuDataManager.getData(p);

        //  Check if clicked vault menu
        if(menuData.getCurrentType() != MenuType.VAULT) return;
        if(menuData.getMenu() == null) return;

        // This is cancelled before the item and inventory checks, so empty slots and clicks in the
        // player's own inventory are blocked too while the vault menu is current.
        e.setCancelled(true);

        ItemStack item = e.getCurrentItem();
        if(item == null) return;
        if(item.getType() == Material.AIR) return;
        if(e.getClickedInventory() == null) return;
        // This compares references against the view's top inventory, so a click in the bottom
        // (player) inventory stops here.
        if(e.getClickedInventory() != e.getInventory()) return;

        if(e.getAction() == InventoryAction.PICKUP_ALL ||
                e.getAction() == InventoryAction.PICKUP_HALF){
            if(!NBTEditor.contains(item, "itemTrigger")) return;
            NBTEditor.getString(item, "itemTrigger");
        }
    }

}
