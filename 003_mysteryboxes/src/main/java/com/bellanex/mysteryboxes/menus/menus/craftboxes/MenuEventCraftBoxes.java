/*
 * Handles clicks inside the craft-boxes menu. Paging items change the page and redraw the menu.
 * Clicking a box item reads its boxId tag, checks through CraftPlaceholders that crafting is
 * allowed, and then starts crafting through CraftHandler. MenuTriggers receives the same click and
 * handles any open or back triggers on the item.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.core.crafting.CraftHandler;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.CraftPlaceholders;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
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

public class MenuEventCraftBoxes implements Listener {


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        // Only acts while the player's current menu is the craft-boxes menu; other menus have
        // their own listeners.
        if (menuData.getCurrentType() != MenuType.CRAFT_BOXES) return;
        MenuInterface menu = menuData.getMenu();
        if (menu == null) return;

        // Cancelled before any filtering so the player can never take items out of the menu.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;

        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) return;
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;



        if (NBTEditor.contains(item, "itemTrigger")) {
            String trigger = NBTEditor.getString(item, "itemTrigger");

            // Page changes go through update, which sees the new title and reopens the inventory
            // for the new page.
            if (Objects.equals(trigger, MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE.name())) {
                menu.setPage(menu.getPage() - 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
            }

            if (Objects.equals(trigger, MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE.name())) {
                menu.setPage(menu.getPage() + 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
            }

        }



        // Items without a boxId, such as paging or decoration items, end here.
        if (!NBTEditor.contains(item, "boxId")) return;
        String boxId = NBTEditor.getString(item, "boxId");
        Box box = BoxManager.getBox(boxId);

        // A false result means the box cannot be crafted now; the player gets the failure sound
        // and nothing is changed.
        if (!CraftPlaceholders.sendMessage(player, box)) {
            ClickSound.NOT_OK_CLICK.play(player);
            return;
        }

        // craftBox receives only the player, so the chosen box is passed through player data and
        // must be set before the call.
        playerData.setChosenBox(box);
        playerData.setBoxesToOpen(0);

        CraftHandler.craftBox(player);
        player.closeInventory();



    }


}
