/*
 * Shows one column per AlertType on a six-row screen: the alert's icon on the middle row, with a
 * lime or gray dye below it that reflects whether the alert is enabled. Both items carry the
 * constant name under the "alertType" NBT tag. The click handlers read that tag to toggle the
 * alert and then call update() again, so the colours and the slider text come from the live
 * isEnabled state on each redraw.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.alerts;

import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utils.PluginUtils;

public class MenuAlerts extends MenuBuilder {

    public MenuAlerts(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.ALERTS;
    }

    @Override
    public int getRows() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "Admin: Alerts Visibility";
    }

    @Override
    public Menu getReturn() {
        return Menu.ADMIN_TOOLS;
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        List<Integer> itemSlots = new ArrayList<>();
        int baseSlot = 22;
        int size = AlertType.values().length;

        // This uses the same centring as the admin hub. With four alert types the start is 19, so
        // icons go to 19, 21, 23 and 25 and sliders go to 28, 30, 32 and 34.
        int startSlot = (size <= 4 ? baseSlot - (size - 1) : baseSlot - (size / 2));
        for (AlertType alertType : AlertType.values()) {
            boolean toggled = alertType.isEnabled();
            // Enabled alerts get a green name and disabled ones a red name. Hyphens in the id
            // become spaces before capitalizeFully is applied.
            String displayName = (toggled ? "§a" : "§c") + PluginUtils.capitalizeFully(alertType.getId().replace("-", " ")) + " Alert";

            ItemStack item = ItemUtils.getItem(alertType.getIcon(), 1, true, displayName, Collections.singletonList("§7" + alertType.getDescription()));
            ItemNBT.add(item, alertType.name(), "alertType");

            ItemStack slider = ItemUtils.getItem(toggled ? Material.LIME_DYE : Material.GRAY_DYE, 1, true, displayName, Collections.singletonList("§7Click to " + (toggled ? "disable!" : "enable!")));
            ItemNBT.add(slider, alertType.name(), "alertType");

            inventory.setItem(startSlot, item);
            itemSlots.add(startSlot);

            // Adding nine gives the same column one row down.
            inventory.setItem(startSlot + 9, slider);
            itemSlots.add(startSlot + 9);

            startSlot = baseSlot + (startSlot - baseSlot) + (size <= 4 ? 2 : 1);
        }

        inventory.setItem(49, MenuTrigger.GO_BACK.itemFromTrigger());
        itemSlots.add(49);

        items.clear();
        items.addAll(itemSlots);

        Menu.clearItems(inventory, itemSlots);
    }
}
