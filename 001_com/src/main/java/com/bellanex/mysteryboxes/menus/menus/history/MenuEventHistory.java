/*
 * Handles clicks in the opening-history menu by reading the clicked item's itemTrigger NBT tag,
 * moving the open MenuBuilder one page back or forward, redrawing it with update() and playing a
 * success sound. Every guard returns early, so clicks in other menus, on empty slots or on items
 * without a trigger tag do nothing here.
 */
package com.bellanex.mysteryboxes.menus.menus.history;

import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import java.util.Objects;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventHistory implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        final Player player = (Player) event.getWhoClicked();
        final MenuData data = MenuDataManager.getData(player);

        final MenuBuilder menu = data.getMenu();

        // Any menu type other than the history menu ends the handler; the MenuBuilder read above
        // is only used after this check.
        if (data.getCurrentType() != Menu.OPENING_HISTORY) return;

        final ItemStack item = event.getCurrentItem();

        if (item == null || item.getType() == Material.AIR) return;
        if (event.getClickedInventory() == null) return;
        // getInventory() is the view's top inventory, so clicks in the player's own inventory are
        // ignored.
        if (event.getClickedInventory() != event.getInventory()) return;
        // Only plain pickups count, meaning left or right clicks; shift-clicks, drops and
        // number-key swaps are ignored.
        if (event.getAction() != InventoryAction.PICKUP_ALL
                && event.getAction() != InventoryAction.PICKUP_HALF) return;

        if (!ItemNBT.contains(item, "itemTrigger")) return;
        final String trigger = ItemNBT.getString(item, "itemTrigger");

        if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {

            // No lower bound is enforced here; MenuHistory only adds the previous-page button when
            // page is above 1.
            menu.setPage(menu.getPage() - 1);
            menu.update();
            MenuSound.SUCCESS.play(player);
        }

        if (Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())) {

            menu.setPage(menu.getPage() + 1);
            menu.update();
            MenuSound.SUCCESS.play(player);
        }

    }


}
