/*
 * Drops a player's stored menu state when their inventory closes, except when the open menu has
 * set keepData. That flag is set by MenuCraftBoxes.update while it reopens itself, so its own
 * close event does not wipe the state it is about to reuse.
 */
package com.bellanex.mysteryboxes.menus.handlers;

import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class MenuEvents implements Listener {

    /*
    Remove menu data when player stops using menu
     */

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        MenuData data = MenuDataManager.getData(player);
        // Opening a new inventory closes the old one and fires this event, so without this check a
        // menu that reopens itself would lose its MenuData.
        if (data.isKeepData()) return;
        MenuDataManager.removeData(player);
    }

}
