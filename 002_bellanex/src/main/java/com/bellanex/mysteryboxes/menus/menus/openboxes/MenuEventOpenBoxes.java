/*
 * Handles clicks in the open boxes menu in two stages. First, an item carrying an "itemTrigger"
 * NBT string can turn the page or switch the player's box filter; each change is followed by
 * update() on the player's open menu and a success sound. Then, if the clicked item carries the
 * "boxId" tag that MenuOpenBoxes adds to box items, the box is looked up. When
 * OpenPlaceholders.sendMessage allows it, one opening of that box is set on the player's
 * PlayerOpening and the opening customization menu opens.
 */
package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.filters.BoxFilter;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public
class MenuEventOpenBoxes implements MenuEvent
{

    @Override
    public
    void onClick(InventoryClickEvent event)
    {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menuBuilder = MenuDataManager.getData(player).getMenu();
        ItemStack is = event.getCurrentItem();

        if (ItemNBT.contains(is, "itemTrigger")){
            String trigger = ItemNBT.getString(is, "itemTrigger");

            // The page is not clamped here; the arrows that MenuOpenBoxes shows only lead to pages
            // that exist.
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

            BoxFilter filter = null;
            // The shown toggle reflects the current state, so a click flips it. The enabled item
            // sets SHOW_ALL and the disabled item sets MERGE_BOXES, matching which of the two
            // MenuOpenBoxes displays for each filter.
            if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_ENABLED.name())) filter = BoxFilter.SHOW_ALL;
            else if (Objects.equals(trigger, MenuTrigger.MERGE_BOXES_DISABLED.name())) filter = BoxFilter.MERGE_BOXES;

            if (filter != null){
                playerData.setBoxFilter(filter);
                menuBuilder.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }

        }

        // Trigger items also fall through to this point, and any item without a boxId tag stops
        // here.
        if (!ItemNBT.contains(is, "boxId")) return;
        Box box = BoxManager.getBox(ItemNBT.getString(is, "boxId"));

        //placeholders
        if (!OpenPlaceholders.sendMessage(player, box)){
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
            return;
        }

        // The box and a count of 1 are stored before the customization menu is opened.
        PlayerOpening playerOpening = playerData.getPlayerOpening();
        playerOpening.setBoxToOpen(box);
        playerOpening.setBoxesToOpen(1);
        Menu.CUSTOMIZE_OPENING.open(player);
        Plugin.getSoundHandler().play(player, SoundType.CHEST_OPEN);
    }

}
