/*
 * Listens for inventory clicks and, when the click lands on an item tagged "alertType", flips that
 * alert type's enabled state. It then redraws the player's open menu so the bell and pane colours
 * match, and plays a notify sound.
 */
package com.bellanex.mysteryboxes.menus.menus.alertsvisibility;

import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventAlertsVisibility implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        MenuData menuData = MenuDataManager.getData(player);
        // Players with no menu open are ignored.
        if (menuData.getCurrentType() == null) return;

        PlayerDataManager.getData(player);
        MenuBuilder menu = menuData.getMenu();

        if (!menuData.getCurrentType().validateClick(player, Menu.ALERTS, event)) return;

        ItemStack item = event.getCurrentItem();
        // The bell and its pane both carry the tag, so clicking either one toggles the same type.
        if (!ItemNBT.contains(item, "alertType")) return;

        // The tag holds the enum constant name, so valueOf maps it straight back to the type.
        AlertType alertType = AlertType.valueOf(ItemNBT.getString(item, "alertType"));
        alertType.switchState();

        menu.update();

        MenuSound.NOTIFY.play(player);
    }
}
