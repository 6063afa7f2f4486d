/*
 * Builds a six-row menu with one column per alert type: a bell showing the type's name and
 * description, and under it a green or red pane offering to toggle that type. The name colour and
 * the pane colour both follow type.isEnabled(). Both items carry the type's enum name under the
 * "alertType" tag so the click listener can find the type again. A Go Back item sits at slot 49.
 */
package com.bellanex.mysteryboxes.menus.menus.alertsvisibility;

import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import misc.ItemNBT;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import utils.ItemUtils;
import utils.PluginUtils;

public class MenuAlertsVisibility extends MenuBuilder {

    public MenuAlertsVisibility(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.ALERTS_VISIBILITY;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);

        List<Integer> items = new ArrayList<>();

        int start = 22;
        int base = start, slot;

        int count = AlertType.values().length;

        // With four or fewer types the columns are two slots apart, otherwise they are adjacent;
        // for three types slot starts at 20, giving bells at 20, 22 and 24 and panes at 29, 31 and
        // 33.
        slot = count <= 4 ? start - (count - 1) : start - count / 2;

        for (AlertType type : AlertType.values()) {
            final boolean enabled = type.isEnabled();

            final String name = (enabled ? "§a" : "§c") + PluginUtils.capitalizeFully(type.getId().replace("-", " ")) + " Alert";
            ItemStack item = ItemUtils.getItem(Material.BELL, 1, true, name, Collections.singletonList("§7" + type.getDescription()));
            ItemStack item1 = ItemUtils.getItem(enabled ? Material.GREEN_STAINED_GLASS_PANE : Material.RED_STAINED_GLASS_PANE, 1, true, name, Collections.singletonList("§7🠂 Click to " + (enabled ? "disable!" : "enable!")));

            ItemNBT.add(item, type.name(), "alertType");
            ItemNBT.add(item1, type.name(), "alertType");

            inventory.setItem(slot, item);
            items.add(slot);

            slot += 9;

            inventory.setItem(slot, item1);
            items.add(slot);

            slot -= 9;

            // Since base equals start, this only moves slot on by the column step, 2 or 1, for the
            // next bell.
            slot = start + (slot - base) + (count <= 4 ? 2 : 1);
        }

        ItemStack item = ItemUtils.getItem(Material.RED_BED, 1, true, "§aGo Back");
        ItemNBT.add(item, "GO_BACK", "itemTrigger");
        inventory.setItem(49, item);
        items.add(49);

        this.items.clear();
        this.items.addAll(items);

        Menu.clear(inventory, items);
    }

    @Override
    public int getRows() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "Alerts Visibility";
    }
}
