/*
 * Handles clicks inside the vault menu. It casts the clicker to a Player, reads that player's
 * data, their current menu and the clicked item, then returns without altering the event.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuEventVault implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        PlayerDataManager.getData(p);
        MenuDataManager.getData(p).getMenu();
        e.getCurrentItem();
    }
}
