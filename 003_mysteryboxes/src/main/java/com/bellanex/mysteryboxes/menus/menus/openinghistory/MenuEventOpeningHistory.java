/*
 * Handles clicks while a player has the opening-history menu open, turning clicks on previous-page
 * and next-page items into a page change, a redraw and a click sound. It finds the menu through
 * the player's MenuData, so it acts only after MenuOpeningHistory.open has registered itself
 * there.
 */
package com.bellanex.mysteryboxes.menus.menus.openinghistory;

import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ClickSound;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventOpeningHistory implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);

        if (menuData.getCurrentType() != MenuType.OPENING_HISTORY) return;
        MenuInterface menu = menuData.getMenu();
        if (menu == null) return;

        // Cancelled before the remaining checks so that every click in this menu leaves items in
        // place, including clicks in the player's own inventory.
        event.setCancelled(true);

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null) return;
        if (clickedItem.getType() == Material.AIR) return;
        if (event.getClickedInventory() == null) return;
        // Only clicks in the menu's top inventory that are plain left or right pickups (PICKUP_ALL
        // or PICKUP_HALF) go on to the trigger checks.
        if (event.getClickedInventory() != event.getInventory()) return;
        if (!(event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.PICKUP_HALF)) return;

        if (!NBTEditor.contains(clickedItem, "itemTrigger")) return;
        String itemTrigger = NBTEditor.getString(clickedItem, "itemTrigger");
        if (Objects.equals(itemTrigger, MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE.name())) {
            // The page moves by one with no bound here; MenuOpeningHistory.update shows the
            // previous-page item only above page 1 and the next-page item only when more entries
            // follow.
            menu.setPage(menu.getPage() - 1);
            menu.update();
            ClickSound.OK_CLICK.play(player);
        } else if (Objects.equals(itemTrigger, MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE.name())) {
            menu.setPage(menu.getPage() + 1);
            menu.update();
            ClickSound.OK_CLICK.play(player);
        }
    }
}
