/*
 * Handles clicks in the craft-boxes menu. Page buttons move the menu one page back or forward and
 * redraw it. A click on an item tagged "boxId" crafts that box and closes the inventory, but only
 * if CraftPlaceholders.sendMessage allows it; otherwise an error sound plays.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.placeholders.CraftPlaceholders;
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

public class MenuEventCraftBoxes implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        MenuData menuData = MenuDataManager.getData(player);
        MenuBuilder menu = menuData.getMenu();

        if (menuData.getCurrentType() != Menu.CRAFT_BOXES) return;

        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;

        // Only clicks in the menu's own top inventory count, not clicks in the player's inventory
        // below it.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) return;

        // Only plain pickups of a whole or half stack are acted on; shift-clicks, drops and other
        // actions are ignored.
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;

        if (ItemNBT.contains(item, "itemTrigger")) {
            String trigger = ItemNBT.getString(item, "itemTrigger");

            if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                // There is no bounds check here; update draws PREVIOUS_PAGE only from page 2 on,
                // and NEXT_PAGE only when boxes overflow the page.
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

        if (!ItemNBT.contains(item, "boxId")) return;

        Box box = BoxManager.getBox(ItemNBT.getString(item, "boxId"));

        if (!CraftPlaceholders.sendMessage(player, box)) {
            MenuSound.ERROR.play(player);
            return;
        }

        box.craftBox(player);

        player.closeInventory();
    }
}
