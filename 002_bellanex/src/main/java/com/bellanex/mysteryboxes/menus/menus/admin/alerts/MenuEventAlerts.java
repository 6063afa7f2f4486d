/*
 * Reacts to a click in the alerts screen by reading the AlertType name from the clicked item's
 * "alertType" NBT tag. It switches that alert's state, re-renders the player's stored menu and
 * plays a notify sound; untagged items do nothing.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.alerts;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventAlerts implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerDataManager.getData(player);
        MenuBuilder menuBuilder = MenuDataManager.getData(player).getMenu();

        ItemStack item = event.getCurrentItem();

        if (!ItemNBT.contains(item, "alertType")) return;

        // The tag round-trips through name() and valueOf. switchState runs before update() so that
        // the redraw shows the new colour and dye.
        AlertType alertType = AlertType.valueOf(ItemNBT.getString(item, "alertType"));
        alertType.switchState();
        menuBuilder.update();

        Plugin.getSoundHandler().play(player, SoundType.NOTIFY);
    }
}
