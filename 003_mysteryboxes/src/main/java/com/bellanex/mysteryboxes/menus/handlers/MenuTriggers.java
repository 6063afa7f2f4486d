/*
 * Click listener shared by every menu. It turns an item's "itemTrigger" NBT tag into navigation,
 * either opening a named menu or going back to the previous one. Menus such as MenuCraftBoxes also
 * receive the same click through their own listeners, which handle the triggers this class
 * ignores.
 */
package com.bellanex.mysteryboxes.menus.handlers;

import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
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

public class MenuTriggers implements Listener {

    /**
     * Trigger names shared across menus; this class acts only on GO_TO_PREVIOUS_MENU, and the two
     * page triggers are handled by menu-specific listeners.
     */
    public enum MenuTrigger {
        GO_TO_PREVIOUS_PAGE,
        GO_TO_NEXT_PAGE,
        GO_TO_PREVIOUS_MENU,
        FILTER_ALL,
        FILTER_OWNED,
        FILTER_UNOWNED
    }



    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        MenuData data = MenuDataManager.getData(player);

        // The menu field of MenuData marks a player as being inside a plugin menu; clicks
        // elsewhere are left alone.
        if (data.getMenu() == null) return;

        // Cancelled before any early return, so even ignored clicks cannot take or move items out
        // of a menu.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;

        // Only clicks in the top menu inventory count, not clicks in the player's own inventory.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) return;
        // Only plain left and right pickups trigger actions; shift-clicks, drops and number keys
        // are ignored.
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;
        if (!NBTEditor.contains(item, "itemTrigger")) return;

        // Uppercased, so a configured "open_themes" still matches.
        String trigger = NBTEditor.getString(item, "itemTrigger").toUpperCase();

        // For example "OPEN_THEMES" matches MenuType.THEMES and opens it; a name matching no
        // constant does nothing and plays no sound.
        if (trigger.contains("OPEN_")) {
            MenuType menuType = null;
            for (MenuType type : MenuType.values()) {
                if (trigger.equals("OPEN_" + type.name())) {
                    menuType = type;
                    break;
                }
            }
            if (menuType != null) {
                menuType.open(player);
                ClickSound.OK_CLICK.play(player);
            }
        }

        if (Objects.equals(trigger, MenuTrigger.GO_TO_PREVIOUS_MENU.name())) {
            MenuType currentMenu = data.getCurrentType();
            MenuType previousMenu = data.getPreviousType();

            // With no known previous menu, or with a previous menu equal to the current one, going
            // back lands in the vault.
            if (previousMenu == null) previousMenu = MenuType.VAULT;
            if (currentMenu == previousMenu) previousMenu = MenuType.VAULT;

            // These fixed pairs would bounce between two menus or lead somewhere unwanted, so they
            // are sent to the vault instead. Themes and songs only return to customize-opening,
            // and send-gifts always returns to the vault.
            if (
                    (currentMenu == MenuType.OPEN_BOXES && previousMenu == MenuType.CUSTOMIZE_OPENING) ||
                    (currentMenu == MenuType.YOUR_PROFILE && previousMenu == MenuType.OPENING_HISTORY) ||
                    (currentMenu == MenuType.VAULT_MANAGER && previousMenu == MenuType.VAULT_LIST) ||
                    ((currentMenu == MenuType.THEMES) && previousMenu != MenuType.CUSTOMIZE_OPENING) ||
                    ((currentMenu == MenuType.SONGS) && previousMenu != MenuType.CUSTOMIZE_OPENING) ||
                    (currentMenu == MenuType.SEND_GIFTS)
            ) {
                previousMenu = MenuType.VAULT;
            }

            previousMenu.open(player);
            ClickSound.OK_CLICK.play(player);
        }

    }

}
