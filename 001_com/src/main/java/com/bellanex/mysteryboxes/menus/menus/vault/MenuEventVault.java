/*
 * Listens for inventory clicks and filters them to the vault menu: it returns unless the player
 * has a menu open and validateClick accepts the click for Menu.VAULT.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuEventVault implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        Player player = (Player) event.getWhoClicked();

        // Make sure player has a menu open
        MenuData menuData = MenuDataManager.getData(player);
        if(menuData.getCurrentType() == null) return;

        PlayerDataManager.getData(player);
        menuData.getMenu();

        // The check runs on whichever menu type the player has open, so clicks in other menus stop
        // here.
        if(!menuData.getCurrentType().validateClick(player, Menu.VAULT, event)) return;

        // Player clicked inside this menu
        event.getCurrentItem();
    }
}
