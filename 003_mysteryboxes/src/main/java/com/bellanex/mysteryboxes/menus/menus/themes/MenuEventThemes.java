/*
 * Handles clicks in the themes menu. Once the player's MenuData shows the THEMES type with a menu
 * set, every click is cancelled, and only plain pickups of an item in the menu's own inventory
 * act. Tagged trigger items reset the chosen theme or cycle the filter, while items tagged with a
 * themeType are bought with dust or selected. Each change writes PlayerData or MenuData, then
 * calls the menu's update and plays a click sound.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData.FilterType;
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

public class MenuEventThemes implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player)event.getWhoClicked();

        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        // Runs for every inventory click, so clicks outside the themes menu return here before
        // anything is changed.
        if (menuData.getCurrentType() != MenuType.THEMES) return;

        MenuInterface menu = menuData.getMenu();
        if (menu == null) return;

        // Cancelled before the item checks, so even clicks on empty slots or in the player's own
        // inventory move nothing while this menu is open.
        event.setCancelled(true);

        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;

        // Only clicks in the top inventory act, and only the PICKUP_ALL and PICKUP_HALF actions;
        // shift-clicks, drops and number-key swaps stop here.
        if (event.getClickedInventory() != null && event.getClickedInventory() == event.getInventory()) {
            if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;

            // A trigger that is neither reset nor a filter falls through to the theme check below.
            if (NBTEditor.contains(item, "itemTrigger")) {
                String trigger = NBTEditor.getString(item, "itemTrigger");

                if (trigger.equals(MenuThemes.ThemesTrigger.RESET_THEME.name())) {
                    playerData.setChosenTheme(null);

                    menu.update();
                    ClickSound.NOTIFICATION.play(player);

                    return;
                }

                // Filter buttons cycle ALL -> OWNED -> UNOWNED -> ALL
                FilterType newFilterType = null;
                if (Objects.equals(trigger, MenuTrigger.FILTER_ALL.name())) newFilterType = FilterType.OWNED;
                else if (Objects.equals(trigger, MenuTrigger.FILTER_OWNED.name())) newFilterType = FilterType.UNOWNED;
                else if (Objects.equals(trigger, MenuTrigger.FILTER_UNOWNED.name())) newFilterType = FilterType.ALL;

                if (newFilterType != null) {
                    menuData.setFilterType(newFilterType);

                    menu.update();
                    ClickSound.OK_CLICK.play(player);
                    return;
                }
            }

            if (!NBTEditor.contains(item, "themeType")) return;
            Theme.ThemeType themeType = Theme.ThemeType.valueOf(NBTEditor.getString(item, "themeType"));

            Theme theme = ThemeManager.getTheme(themeType);
            if (theme == null) return;

            // Ownership uses the same rule as the menu display: an unlock entry for the type, or
            // the theme is unlocked by default.
            boolean unlocked = playerData.getThemesUnlocked().containsKey(themeType);
            if (theme.getUnlockSettings().unlockedByDefault) {
                unlocked = true;
            }

            boolean notEnoughDust = playerData.getDust() < theme.getUnlockSettings().dustCost;
            boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
            // With UNLOCK_DUST enabled, a low balance never blocks the purchase.
            if (notEnoughDust && unlockDust) notEnoughDust = false;

            boolean noThemePermission = !Permissions.hasThemePermission(player, theme.getThemeType());

            // Locked themes check permission before dust, so a player lacking both sees only the
            // permission message.
            if (!unlocked) {

                if (noThemePermission) {
                    for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                        player.sendMessage(message);
                    }
                    ClickSound.PURCHASE_UNSUCCESSFUL.play(player);
                    return;
                }

                if (notEnoughDust) {
                    for (String message : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH)) {
                        player.sendMessage(message);
                    }
                    ClickSound.PURCHASE_UNSUCCESSFUL.play(player);
                    return;
                }

                // Buying deducts the cost, stores the unlock time in milliseconds against the
                // theme type and selects the theme at once.
                playerData.setDust(playerData.getDust() - theme.getUnlockSettings().dustCost);
                playerData.getThemesUnlocked().put(themeType, System.currentTimeMillis());
                playerData.setChosenTheme(themeType);
                menu.update();
                ClickSound.PURCHASE_SUCCESSFUL.play(player);
                return;
            }

            // Clicking the theme already chosen changes nothing and plays the refusal sound.
            if (playerData.getChosenTheme() == themeType) {
                ClickSound.NOT_OK_CLICK.play(player);
                return;
            }

            playerData.setChosenTheme(themeType);
            menu.update();
            ClickSound.SELECT_CLICK.play(player);
        }
    }

}
