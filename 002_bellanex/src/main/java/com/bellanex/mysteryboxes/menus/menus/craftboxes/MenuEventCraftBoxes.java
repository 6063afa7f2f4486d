/*
 * Handles clicks in the craft boxes menu. Page buttons move the shared menu builder one page and
 * redraw it. A click on an item tagged with a box id crafts that box if CraftPlaceholders allows
 * it, then closes the menu.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.placeholders.CraftPlaceholders;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventCraftBoxes implements MenuEvent {

    @Override
    public void onClick(final InventoryClickEvent e) {
        final Player player = (Player) e.getWhoClicked();
        PlayerDataManager.getData(player);
        // The builder MenuCraftBoxes draws into; page changes modify it and redraw it in place.
        final MenuBuilder menuBuilder = MenuDataManager.getData(player).getMenu();

        final ItemStack itemStack = e.getCurrentItem();

        if (ItemNBT.contains(itemStack, "itemTrigger")) {
            final String itemTrigger = ItemNBT.getString(itemStack, "itemTrigger");

            // There is no page bounds check here: MenuCraftBoxes shows previous only past page 1
            // and next only while boxes remain.
            if (Objects.equals(itemTrigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                menuBuilder.setPage(menuBuilder.getPage() - 1);
                menuBuilder.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            if (Objects.equals(itemTrigger, MenuTrigger.NEXT_PAGE.name())) {
                menuBuilder.setPage(menuBuilder.getPage() + 1);
                menuBuilder.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
        }

        if (!ItemNBT.contains(itemStack, "boxId")) return;
        final Box box = BoxManager.getBox(ItemNBT.getString(itemStack, "boxId"));

        // A false result plays the error sound and leaves the menu open without crafting.
        if (!CraftPlaceholders.sendMessage(player, box)) {
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
            return;
        }

        box.craftBox(player);
        // The menu closes only after craftBox has run, so a refused craft keeps it open.
        player.closeInventory();
    }
}
