/*
 * Handles clicks in the open-boxes menu: once validateClick accepts a click, the item's
 * itemTrigger tag turns pages or toggles the player's box filter, and a boxId tag selects that box
 * for opening. Selecting a box stores it with a count of 1 in the player's OpeningData and then
 * opens the CUSTOMIZE_OPENING menu, which reads the choice from there.
 */
package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.core.filters.BoxFilter;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Objects;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventOpenBoxes implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        final Player player = (Player) event.getWhoClicked();
        final MenuData data = MenuDataManager.getData(player);

        if (data.getCurrentType() == null) return;

        final PlayerData playerData = PlayerDataManager.getData(player);
        final MenuBuilder menu = data.getMenu();

        // The current menu type's validateClick for OPEN_BOXES decides which clicks count; a
        // refused click ends here.
        if (!data.getCurrentType().validateClick(player, Menu.OPEN_BOXES, event)) return;

        final ItemStack item = event.getCurrentItem();
        final String trigger;

        if (ItemNBT.contains(item, "itemTrigger")) {
            trigger = ItemNBT.getString(item, "itemTrigger");

            // Page changes and the filter change both redraw the same MenuBuilder through
            // update().
            if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {

                menu.setPage(menu.getPage() - 1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            if (Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())) {

                menu.setPage(menu.getPage() + 1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            BoxFilter boxFilter = null;

            // Each button sets the opposite mode: MenuOpenBoxes shows the ENABLED button while
            // merging and the DISABLED one while showing all, so a click flips the filter.
            if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_ENABLED.name())) {
                boxFilter = BoxFilter.SHOW_ALL;
            } else if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_DISABLED.name())) {
                boxFilter = BoxFilter.MERGE_BOXES;
            }

            if (boxFilter != null) {

                playerData.setBoxFilter(boxFilter);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }
        }

        // This runs even after a trigger was handled, so an item with both tags does both; items
        // without boxId stop here.
        if (!ItemNBT.contains(item, "boxId")) return;

        final Box box = BoxManager.getBox(ItemNBT.getString(item, "boxId"));

        // A false result from sendMessage refuses the opening with an error sound and leaves
        // OpeningData unchanged.
        if (!OpenPlaceholders.sendMessage(player, box)) {
            MenuSound.ERROR.play(player);
            return;
        }

        final OpeningData openingData = playerData.getOpeningData();
        openingData.setChosenBox(box);
        openingData.setBoxesToOpen(1);

        Menu.CUSTOMIZE_OPENING.open(player);

        MenuSound.CHEST_OPEN.play(player);

    }

}
