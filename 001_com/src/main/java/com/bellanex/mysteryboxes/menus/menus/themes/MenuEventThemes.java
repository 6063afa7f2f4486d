/*
 * Handles clicks in the themes menu. Page, filter and reset buttons change menu or player data,
 * and theme items are either selected or bought. Buttons are recognised by an "itemTrigger" NBT
 * tag, and theme items by the "themeType" tag that MenuThemes writes. Each change ends with
 * menu.update() to redraw the inventory from the new data, then a sound.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.FilterType;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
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

public class MenuEventThemes implements Listener {

    @EventHandler()
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        MenuData menuData = MenuDataManager.getData(player);
        // With no current menu type the player has no tracked menu open, so the click is ignored.
        if (menuData.getCurrentType() == null) {
            return;
        }
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menu = menuData.getMenu();

        if (!menuData.getCurrentType().validateClick(player, Menu.THEMES, event)) {
            return;
        }

        ItemStack item = event.getCurrentItem();
        // The trigger checks are separate ifs rather than else-ifs, and processing always goes on
        // to the themeType check below.
        if (ItemNBT.contains(item, "itemTrigger")) {
            String trigger = ItemNBT.getString(item, "itemTrigger");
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

            if (trigger.equals(ThemesTrigger.RESET_THEME.name())) {
                playerData.setChosenTheme(null);
                menu.update();
                MenuSound.NOTIFY.play(player);
            }

            // Each filter button switches to the next filter mode
            FilterType filter = null;
            // The cycle is ALL to OWNED to UNOWNED and back to ALL. MenuThemes shows only the
            // button for the current filter, so one click moves one step.
            if (Objects.equals(trigger, MenuTrigger.FILTER_ALL.name())) {
                filter = FilterType.OWNED;
            } else if (Objects.equals(trigger, MenuTrigger.FILTER_OWNED.name())) {
                filter = FilterType.UNOWNED;
            } else if (Objects.equals(trigger, MenuTrigger.FILTER_UNOWNED.name())) {
                filter = FilterType.ALL;
            }

            if (filter != null) {
                menuData.setFilterType(filter);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }
        }


        if (!ItemNBT.contains(item, "themeType")) {
            return;
        }

        // The tag must hold the exact name of a Theme constant, because valueOf throws
        // IllegalArgumentException for any other text.
        Theme theme = Theme.valueOf(ItemNBT.getString(item, "themeType"));
        ThemeData themeData = ThemeManager.getData(theme);
        if (themeData == null) {
            return;
        }

        // An unlocked theme is only selected. Clicking the theme that is already chosen plays the
        // error sound and changes nothing.
        if (theme.isUnlocked(player)) {
            if (playerData.getChosenTheme() == theme) {
                MenuSound.ERROR.play(player);
                return;
            }
            playerData.setChosenTheme(theme);
            menu.update();
            MenuSound.SELECT.play(player);
            return;
        }

        // A locked theme passes two gates, permission first and then dust. Each gate sends its
        // configured language lines and a failure sound.
        if (!theme.hasPermission(player)) {
            for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                player.sendMessage(message);
            }
            MenuSound.PURCHASE_FAILED.play(player);
            return;
        }

        if (!theme.hasDust(player)) {
            for (String message : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH)) {
                player.sendMessage(message);
            }
            MenuSound.PURCHASE_FAILED.play(player);
            return;
        }

        // A purchase subtracts the configured dust cost, records the unlock time in epoch
        // milliseconds and selects the theme at once. For example, 500 dust with a cost of 200
        // leaves 300.
        playerData.setDust(playerData.getDust() - themeData.getUnlockSettings().dustCost);
        playerData.getThemesUnlocked().put(theme, System.currentTimeMillis());
        playerData.setChosenTheme(theme);
        menu.update();
        MenuSound.PURCHASE_SUCCESS.play(player);
    }

}
