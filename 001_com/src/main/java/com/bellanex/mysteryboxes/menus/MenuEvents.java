/*
 * Listens to inventory events for plugin menus. When a menu closes, the player's menu data is
 * dropped unless keepData was set. While a menu is open, every click is cancelled; a valid click
 * runs the clicked item's commands and then acts on its itemTrigger tag, either opening the named
 * menu or going back to the previous one.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import java.util.Objects;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEvents implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        Player p = (Player) e.getPlayer();
        MenuData menuData = MenuDataManager.getData(p);

        // keepData is set by updateName before reopening, and open clears it again afterwards.
        if (menuData.isKeepData())
            return;

        MenuDataManager.removeData(p);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        MenuData menuData = MenuDataManager.getData(player);
        ItemStack item = e.getCurrentItem();

        // In the case that the player is not in any menu for some reason
        if (menuData.getCurrentType() == null)
            return;

        // This cancels every click while a menu is open, including clicks in the player's own
        // inventory, before validation runs.
        e.setCancelled(true);

        if (!menuData.getCurrentType().validateClick(player, e))
            return;

        Menu.executeCommands(menuData.getMenu(), e.getSlot());

        if (!ItemNBT.contains(item, "itemTrigger"))
            return;

        String trigger = ItemNBT.getString(item, "itemTrigger").toUpperCase();
        // Opens a menu only when the trigger equals "OPEN_" plus a constant's name exactly.
        if (trigger.contains("OPEN_")) {
            Menu menu = null;
            for (Menu foundMenu : Menu.values())
                if (trigger.equals("OPEN_" + foundMenu.name()))
                    menu = foundMenu;

            if (menu != null) {
                menu.open(player);
                MenuSound.SUCCESS.play(player);
            }
        }

        // Falls back to the vault menu when there is no previous menu, when the previous menu is
        // the same as the current one, or in the listed combinations.
        if (Objects.equals(trigger, MenuTrigger.GO_BACK.name())) {
            Menu currentMenu = menuData.getCurrentType();
            Menu previousMenu = menuData.getPreviousType();
            if (previousMenu == null)
                previousMenu = Menu.VAULT;

            if (currentMenu == previousMenu)
                previousMenu = Menu.VAULT;

            // These menu combinations always go back to the vault menu
            boolean weirdInstance = (
                (currentMenu == Menu.OPEN_BOXES && previousMenu == Menu.CUSTOMIZE_OPENING)
                || (currentMenu == Menu.YOUR_PROFILE && previousMenu == Menu.OPENING_HISTORY)
                || (currentMenu == Menu.THEMES && previousMenu != Menu.CUSTOMIZE_OPENING)
                || (currentMenu == Menu.SONGS && previousMenu != Menu.CUSTOMIZE_OPENING)
                || (currentMenu == Menu.SEND_GIFTS)
            );
            if (weirdInstance)
                previousMenu = Menu.VAULT;

            previousMenu.open(player);
            MenuSound.SUCCESS.play(player);
        }
    }
}
