/*
 * Builds the six-row admin hub. Three fixed entries (alerts, vault manager and song pack creator)
 * are centred on the middle row, and each is first passed to its target Menu's setMenuTrigger. A
 * back button sits at slot 49. update() rebuilds the whole layout on every call, records each
 * filled slot in the inherited items list and then hands that same list to Menu.clearItems.
 */
package com.bellanex.mysteryboxes.menus.menus.admin;

import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MenuAdminTools extends MenuBuilder {

    public MenuAdminTools(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.ADMIN_TOOLS;
    }

    @Override
    public int getRows() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "Admin Tools";
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        List<Integer> itemSlots = new ArrayList<>();
        int baseSlot = 22;
        List<ItemStack> toolItems = buildItems();
        int size = toolItems.size();

        // Centring is based on how many items buildItems returns. With
        // a size of 3: start 20, so the items land at 20, 22 and 24.
        int startSlot = (size <= 4 ? baseSlot - (size - 1) : baseSlot - (size / 2));
        for (ItemStack item : toolItems) {
            // Each item goes in startSlot.
            inventory.setItem(startSlot, item);
            itemSlots.add(startSlot);
            // This works out to startSlot plus the step. Up to four items get one empty slot
            // between them; five or more sit in adjacent slots. For five items the start is 22 - 2
            // = 20, so they fill 20 to 24.
            startSlot = baseSlot + (startSlot - baseSlot) + (size <= 4 ? 2 : 1);
        }

        // Slot 49 is the middle of the sixth row (5 × 9 + 4) in the 54-slot inventory that getRows
        // sets.
        inventory.setItem(49, MenuTrigger.GO_BACK.itemFromTrigger());
        itemSlots.add(49);

        items.clear();
        items.addAll(itemSlots);

        Menu.clearItems(inventory, itemSlots);
    }

    /**
     * List order is display order, so the bell lands at 20, the ender chest at 22 and the jukebox
     * at 24. Each ItemStack passed to setMenuTrigger is the same object that gets placed in the
     * inventory.
     */
    private List<ItemStack> buildItems() {
        List<ItemStack> items = new ArrayList<>();

        ItemStack alertsItem = ItemUtils.getItem(Material.BELL, 1, true, "§aAlerts Visibility", Arrays.asList("", "§7Decide which alerts", "§7should be sent or not.", "", "§eClick to open!"));
        Menu.ALERTS.setMenuTrigger(alertsItem);
        items.add(alertsItem);

        ItemStack mysteryVaultsItem = ItemUtils.getItem(Material.ENDER_CHEST, 1, true, "§aVault Manager", Arrays.asList("", "§7Manage Mystery Vaults", "§7created on this server.", "", "§eClick to open!"));
        Menu.VAULT_MANAGER.setMenuTrigger(mysteryVaultsItem);
        items.add(mysteryVaultsItem);

        ItemStack songPackItem = ItemUtils.getItem(Material.JUKEBOX, 1, true, "§aSong Pack Creator", Arrays.asList("", "§7An easy tool to create", "§7and upload Song Packs.", "", "§eClick to open!"));
        Menu.SONG_PACK.setMenuTrigger(songPackItem);
        items.add(songPackItem);

        return items;
    }
}
