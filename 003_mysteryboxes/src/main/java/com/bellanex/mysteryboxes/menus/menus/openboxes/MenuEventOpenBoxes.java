/*
 * Handles clicks in the open-boxes menu. It acts only when the player's menu data shows the
 * OPEN_BOXES type and holds a menu object. It then cancels the click and ignores empty slots,
 * clicks outside the top inventory and any action other than a full or half pickup. After that it
 * reads the item's NBT tags: an "itemTrigger" tag turns the page or switches the player's box
 * filter and redraws the menu. A "boxId" tag, if the box may be opened, stores that box as the
 * player's choice and moves on to the customize-opening menu.
 */
package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.OpenPlaceholders;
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

public class MenuEventOpenBoxes implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // Get data.
        PlayerData data = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);

        // Is the menu the correct type?
        if (menuData.getCurrentType() != MenuType.OPEN_BOXES) {
            return;
        }
        MenuInterface menu = menuData.getMenu();
        if (menu == null) {
            return;
        }

        // Cancelling comes before the item checks, so every click while this menu is open is
        // blocked from moving items, even on empty slots or in the player's own inventory.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();

        // Null checks.
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        // Only clicks in the menu's top inventory count; clicks in the player inventory below end
        // here.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) {
            return;
        }
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) {
            return;
        }

        // If the item has a trigger
        if (NBTEditor.contains(item, "itemTrigger")) {
            String trigger = NBTEditor.getString(item, "itemTrigger");

            // The page branches do not return, so execution goes on to the filter checks and then
            // the boxId check; a page button without a boxId tag stops there.
            if (Objects.equals(trigger, MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE.name())) {
                // Go to the previous page.
                menu.setPage(menu.getPage() - 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
            }

            if (Objects.equals(trigger, MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE.name())) {
                // Go to the next page.
                menu.setPage(menu.getPage() + 1);
                menu.update();
                ClickSound.OK_CLICK.play(player);
            }

            // Set the box filter type.
            PlayerData.BoxFilterType filterType = null;
            // The filter set is the opposite of the trigger's name: MERGE_BOXES_ENABLED switches
            // to SHOW_ALL and MERGE_BOXES_DISABLED to MERGE_BOXES, so the toggle the menu shows
            // names the current state.
            if (Objects.equals(trigger, MenuOpenBoxes.OpenBoxesTrigger.MERGE_BOXES_ENABLED.name())) {
                filterType = PlayerData.BoxFilterType.SHOW_ALL;
            } else if (Objects.equals(trigger, MenuOpenBoxes.OpenBoxesTrigger.MERGE_BOXES_DISABLED.name())) {
                filterType = PlayerData.BoxFilterType.MERGE_BOXES;
            }
            if (filterType != null) {
                data.setBoxFilterType(filterType);
                menu.update();
                ClickSound.OK_CLICK.play(player);
                // Returning here keeps a toggle click from reaching the boxId handling below.
                return;
            }
        }

        // Does the item have a boxId tag?
        if (!NBTEditor.contains(item, "boxId")) {
            return;
        }
        String boxId = NBTEditor.getString(item, "boxId");
        Box box = BoxManager.getBox(boxId);

        // Should the box be allowed to open?
        if (!OpenPlaceholders.sendMessage(player, box)) {
            ClickSound.NOT_OK_CLICK.play(player);
            return;
        }

        // Open the customize menu.
        data.setChosenBox(box);
        // The count of boxes to open starts at zero for the customize menu, so no amount from an
        // earlier choice carries over.
        data.setBoxesToOpen(0);
        MenuType.CUSTOMIZE_OPENING.open(player);
        ClickSound.BOX_OPEN_ATTEMPT.play(player);
    }

}
