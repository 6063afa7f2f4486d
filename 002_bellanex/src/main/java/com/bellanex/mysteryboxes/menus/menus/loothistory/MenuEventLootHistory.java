/*
 * Handles clicks in the loot history menu by reading the clicked item's "itemTrigger" NBT string.
 * For the previous-page or next-page trigger it moves the player's open menu, taken from
 * MenuDataManager, one page, rebuilds it through update() and plays a success sound. Items without
 * that tag do nothing.
 */
package com.bellanex.mysteryboxes.menus.menus.loothistory;

import com.bellanex.mysteryboxes.Plugin;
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

public
class MenuEventLootHistory implements MenuEvent
{

    @Override
    public
    void onClick(InventoryClickEvent event)
    {
        Player player = (Player) event.getWhoClicked();
        PlayerDataManager.getData(player);
        MenuBuilder menuBuilder = MenuDataManager.getData(player).getMenu();
        ItemStack is = event.getCurrentItem();

        if (!ItemNBT.contains(is, "itemTrigger")){
            return;
        }

        String trigger = ItemNBT.getString(is, "itemTrigger");

        // The page is not clamped here. It stays in range because MenuLootHistory.update only
        // places the previous arrow past page 1, and the next arrow only while entries remain
        // beyond the current page.
        if (Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())) {
            menuBuilder.setPage(menuBuilder.getPage() -1);
            menuBuilder.update();
            Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
        }

        if (Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())) {
            menuBuilder.setPage(menuBuilder.getPage() +1);
            menuBuilder.update();
            Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
        }
    }
}
