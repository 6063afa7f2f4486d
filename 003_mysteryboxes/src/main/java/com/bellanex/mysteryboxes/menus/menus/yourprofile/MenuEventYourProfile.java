/*
 * Listens for clicks while the your-profile menu is open, which is known from YOUR_PROFILE in the
 * player's MenuData, and cancels each one so nothing in that menu or in the player's inventory can
 * be moved. After that it narrows to pickup clicks on items in the top inventory that carry an
 * itemTrigger tag.
 */
package com.bellanex.mysteryboxes.menus.menus.yourprofile;

import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventYourProfile implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player)event.getWhoClicked();
        PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        if (menuData.getCurrentType() != MenuType.YOUR_PROFILE)
            return;
        if (menuData.getMenu() == null)
            return;
        // Cancelled before the remaining checks, so clicks on empty slots are blocked as well.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR)
            return;
        // Clicks in the player's own inventory below the menu stay cancelled but go no further.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory())
            return;
        if (event.getAction() != InventoryAction.PICKUP_ALL
                && event.getAction() != InventoryAction.PICKUP_HALF)
            return;
        if (!NBTEditor.contains(item, "itemTrigger"))
            return;

        NBTEditor.getString(item, "itemTrigger");

    }
}
