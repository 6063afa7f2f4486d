/*
 * Handles clicks while a player has the vault manager menu open, which is known from the player's
 * MenuData being set to VAULT_MANAGER by MenuVaultManager.open, so clicks in every other menu are
 * ignored. Every click in this menu is cancelled. A pickup click on a button whose itemTrigger tag
 * names either editor trigger flips the player's vault editor mode through VaultEditorHandler and
 * then closes the menu.
 */
package com.bellanex.mysteryboxes.menus.menus.vaultmanager;

import com.bellanex.mysteryboxes.core.vaults.editor.VaultEditorHandler;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventVaultManager implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player)event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        if (menuData.getCurrentType() != MenuType.VAULT_MANAGER)
            return;
        if (menuData.getMenu() == null)
            return;
        // Cancelled before the item and slot checks, so even clicks on empty slots or in the
        // player's own inventory move nothing while this menu is open.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR)
            return;
        // Only clicks in the top menu inventory count; clicks in the player's own inventory below
        // it stop here.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory())
            return;
        if (event.getAction() != InventoryAction.PICKUP_ALL
                && event.getAction() != InventoryAction.PICKUP_HALF)
            return;
        if (!NBTEditor.contains(item, "itemTrigger"))
            return;

        String trigger = NBTEditor.getString(item, "itemTrigger");

        if (Objects.equals(trigger, MenuVaultManager.VaultManagerTrigger.EDITOR_DISABLED.name())
                || Objects.equals(trigger, MenuVaultManager.VaultManagerTrigger.EDITOR_ENABLED.name())) {
            // Both trigger names act the same way: the player's current editor state decides the
            // direction, not which button was clicked.
            if (playerData.isVaultEditor())
                VaultEditorHandler.disableEditor(player);
            else
                VaultEditorHandler.enableEditor(player);
            player.closeInventory();
        }

    }
}
