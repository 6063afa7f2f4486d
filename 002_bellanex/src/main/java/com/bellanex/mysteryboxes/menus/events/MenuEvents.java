/*
 * Keeps per-player menu sessions in step with inventory events: closing drops the session unless
 * it is flagged to keep, and clicking runs the menu's checks, its handler, slot commands and
 * finally any trigger stored on the clicked item. A click is cancelled as soon as the player has a
 * menu open, so menu items cannot be moved even when later steps return early.
 */
package com.bellanex.mysteryboxes.menus.events;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEvents implements Listener {
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		final Player player = (Player) event.getPlayer();
		MenuData data = MenuDataManager.getData(player);
		// Kept sessions are left in the manager untouched.
		if (data.isKeepData()) {
			return;
		}
		MenuDataManager.removeData(player);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
		ItemStack stack = event.getCurrentItem();
		MenuData data = MenuDataManager.getData(player);
		PlayerData playerData = PlayerDataManager.getData(player);
		Menu currentType = data.getCurrentType();
		MenuBuilder builder = data.getMenu();

		// Not part of a menu
		if (builder == null) {
        	return;
        }

        // Cancel menu click
    	event.setCancelled(true);

    	// Invalid dataHandler
    	if (playerData.getDataHandler().isSessionInvalid()) {
    		// An invalid session closes the menu before any click logic runs.
    		player.closeInventory();
    		return;
    	}

    	// Check generic requirements
    	if (!data.getCurrentType().validateClick(player, event)) {
    		return;
		}

		// Call menu event
		currentType.onClick(event);

    	// Commands
    	Menu.executeCommands(builder, event.getSlot());
    	
    	// Trigger
    	if (!ItemNBT.contains(stack, "itemTrigger")) {
    		// Slot commands have already run by this point, so one item can run commands and also
    		// navigate; items without the tag stop here.
    		return;
    	}
		String trigger = ItemNBT.getString(stack, "itemTrigger");
		assert trigger != null;
		// Uppercasing lets config triggers be written in any case, e.g. "go_back" matches GO_BACK.
		trigger = trigger.toUpperCase();
		Menu forTrigger = Menu.getFromTrigger(trigger);
		// A trigger naming a menu opens it; the built-in checks below still run afterwards.
		if (forTrigger != null) {
			forTrigger.open(player);
			Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
		}
		if (Objects.equals(trigger, MenuTrigger.GO_BACK.name())) {
			Menu returnMenu = builder.getReturn();
			// With no return menu, going back simply closes the inventory.
			if (returnMenu == null) {
				player.closeInventory();
			}
	    	else {
	    		returnMenu.open(player);
			}
			Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
			return;
		}
		if (Objects.equals(trigger, MenuTrigger.CLOSE_MENU.name())) {
			player.closeInventory();
			Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
		}
	}
}
