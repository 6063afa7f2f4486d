/*
 * Handles clicks in the themes menu for the clicking player. A click first checks the item's
 * itemTrigger tag for paging, clearing the chosen theme or cycling the filter, and each of these
 * ends with menu.update() and a sound. It then checks the themeType tag and buys, selects or
 * rejects that theme. Both checks run on the same click, so an item carrying both tags gets both
 * effects. The player's PlayerData and MenuData are changed here and read back by the open menu's
 * update() when it redraws.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventThemes implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        MenuBuilder menu = menuData.getMenu();
        ItemStack clickedItem = event.getCurrentItem();
        if (ItemNBT.contains(clickedItem, "itemTrigger")) {
            String itemTrigger = ItemNBT.getString(clickedItem, "itemTrigger");
            if (Objects.equals(itemTrigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                // The page is not bounds-checked here; MenuThemes.update() only shows the
                // previous-page item when page is above 1.
                menu.setPage(menu.getPage() - 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            if (Objects.equals(itemTrigger, MenuTrigger.NEXT_PAGE.name())) {
                menu.setPage(menu.getPage() + 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            if (itemTrigger.equals(ThemesTrigger.RESET_THEME.name())) {
                playerData.setChosenTheme(null);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.NOTIFY);
            }
            // Cycles the filter: the one filter button on show is the one for the current filter,
            // and clicking it moves ALL to OWNED, OWNED to UNOWNED and UNOWNED to ALL. Any other
            // trigger leaves filterType null, so nothing changes.
            FilterType filterType = null;
            if (Objects.equals(itemTrigger, MenuTrigger.FILTER_ALL.name()))
                filterType = FilterType.OWNED;
            else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_OWNED.name()))
                filterType = FilterType.UNOWNED;
            else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_UNOWNED.name()))
                filterType = FilterType.ALL;
            if (filterType != null) {
                menuData.setFilterType(filterType);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
        }

        if (!ItemNBT.contains(clickedItem, "themeType"))
            return;

        // Enum valueOf throws IllegalArgumentException if the tag holds no Theme constant name.
        Theme theme = Theme.valueOf(ItemNBT.getString(clickedItem, "themeType"));
        ThemeData themeData = ThemeManager.getData(theme);
        if (themeData == null)
            return;

        // For a locked theme, permission is checked before dust, so a player lacking both only
        // gets the no-permission message.
        if (!theme.isUnlocked(player)) {
            if (!theme.hasPermission(player)) {
                for (String msg : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION))
                    player.sendMessage(msg);
                Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);

            } else if (!theme.hasDust(player)) {
                for (String msg : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH))
                    player.sendMessage(msg);
                Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);

            } else {
                // Dust drops by the theme's configured unlock cost, the unlock time in
                // milliseconds is stored as the theme's state, and the theme becomes the chosen
                // one at once.
                playerData.setDust(playerData.getDust() - themeData.getUnlockSettings().dustCost);
                playerData.setThemeState(theme, System.currentTimeMillis());
                playerData.setChosenTheme(theme);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.PURCHASE_SUCCESS);
            }

        } else if (playerData.getChosenTheme() == theme) {
            // Clicking the theme that is already chosen changes nothing and only plays the error
            // sound.
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
        } else {
            // An unlocked theme that is not yet chosen replaces the current choice.
            playerData.setChosenTheme(theme);
            menu.update();
            Plugin.getSoundHandler().play(player, SoundType.SELECT);
        }
    }
}
