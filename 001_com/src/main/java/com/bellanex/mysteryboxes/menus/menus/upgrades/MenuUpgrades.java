/*
 * Builds the upgrades menu inventory for one player. update collects the enabled upgrades and
 * takes this page's share of them. For each one it places an item in the 'X' layout slots, chosen
 * from four configured state items by whether the player can buy it. Page arrows are added only
 * when a neighbouring page exists, then the remaining configured items are added, and the result
 * is stored and placed. MenuEventUpgrades reads the upgradeType tags and page triggers set here.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.config.files.menus.UpgradesMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.items.UpgradeItemBuilder;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuUpgrades extends MenuBuilder implements Listener {

    public MenuUpgrades(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.UPGRADES;
    }

    /**
     * Update or build the upgrades menu inventory.
     */
    @Override
    public void update() {
        Menu.updateName(player, this);

        FileConfiguration menuConfig = getMenu().getConfig();
        if(menuConfig == null) return;

        List<ItemBuilder> defaultItems = Menu.getItems(ItemDisplay.MENU, menuConfig, player, inventory);
        List<ItemBuilder> updatedItems = new ArrayList<>();

        // The slot list from the 'X' layout sets how many upgrades fit on one page, and upgrades
        // fill it in order.
        List<Integer> upgradeSlots = Menu.getLayout('X', ConfigParser.getStringList(UpgradesMenuValue.LAYOUT_UPGRADE));

        // Get all enabled upgrades
        List<UpgradeData> enabledUpgrades = new ArrayList<>();
        for(UpgradeData upgradeData : UpgradeManager.getList()){
            if(upgradeData == null) continue;

            // Only ENABLED upgrades are shown and paged, in the order UpgradeManager lists them.
            if(upgradeData.getStatus() == UpgradeStatus.ENABLED) enabledUpgrades.add(upgradeData);
        }

        int upgradeListIndex = -1;
        int upgradeSlotsIndex = -1;

        // With 7 slots, page 1 gives 0, page 2 gives 8 and page 3 gives 15. The skip test below
        // compares against startIndex - 1, so those pages begin at list index 0, 7 and 14.
        int startIndex = upgradeSlots.size() * (page - 1);
        if(page > 1) startIndex++;

        //-- Add upgrades to menu --//

        for(UpgradeData upgradeData : enabledUpgrades){
            Upgrade upgrade = upgradeData.getUpgrade();

            upgradeListIndex++;
            // This skips the upgrades of earlier pages; both indexes start at -1, so the first
            // increment yields 0.
            if(upgradeListIndex < startIndex - 1) continue;

            upgradeSlotsIndex++;
            // Stops once every layout slot of this page is used.
            if(upgradeSlotsIndex >= upgradeSlots.size()) break;

            //-- Get upgrade states --//

            ItemBuilder upgradeClickItem = null;
            ItemBuilder upgradeMaxedItem = null;
            ItemBuilder upgradeDustItem = null;
            ItemBuilder upgradePermissionItem = null;

            for(ItemBuilder itemBuilder : Menu.getItems(ItemDisplay.MENU, menuConfig, player, inventory)){

                if(itemBuilder.equalsTrigger(UpgradesTrigger.UPGRADE_CLICK_TO_UPGRADE)){
                    upgradeClickItem = itemBuilder;
                } else
                if(itemBuilder.equalsTrigger(UpgradesTrigger.UPGRADE_MAXED_OUT)){
                    upgradeMaxedItem = itemBuilder;
                } else
                if(itemBuilder.equalsTrigger(UpgradesTrigger.UPGRADE_NOT_ENOUGH_DUST)){
                    upgradeDustItem = itemBuilder;
                } else
                if(itemBuilder.equalsTrigger(UpgradesTrigger.UPGRADE_NO_PERMISSION)){
                    upgradePermissionItem = itemBuilder;
                }
            }

            //-- Get the scenario with the highest priority --//

            ItemBuilder upgradeItem;

            // Priority: maxed out first, then missing permission, then too little dust, then ready
            // to buy.
            if(upgrade.canUpgrade(player)){
                if(!upgrade.hasPermission(player)){
                    upgradeItem = upgradePermissionItem;
                } else
                if(!upgrade.hasDust(player)){
                    upgradeItem = upgradeDustItem;
                } else {
                    upgradeItem = upgradeClickItem;
                }
            } else {
                upgradeItem = upgradeMaxedItem;
            }

            // If the chosen state item is not configured, this slot stays empty, and the slot
            // index that was already advanced remains used.
            if(upgradeItem == null) continue;

            //-- Set upgrade item in inventory --//

            UpgradeItemBuilder.setItem(upgradeItem.getItem(), upgradeData);
            // This tag tells the click handler which upgrade the item stands for.
            upgradeItem.addTag("upgradeType", upgrade.name());

            upgradeItem.setSlot(upgradeSlots.get(upgradeSlotsIndex));
            upgradeItem.build();
            updatedItems.add(upgradeItem);
        }

        //-- Add page arrow items to menu if applicable --//

        for(ItemBuilder itemBuilder : defaultItems){

            // Add previous page item
            if(page > 1 && itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)){
                itemBuilder.build();
                updatedItems.add(itemBuilder);

            // Add next page item
            } else if((page > 1 ? startIndex - 1 : startIndex) < enabledUpgrades.size() - upgradeSlots.size() && itemBuilder.equalsTrigger(MenuTrigger.NEXT_PAGE)){
                itemBuilder.build();
                updatedItems.add(itemBuilder);
            }
        }

        //-- Add remaining items to menu --//

        for(ItemBuilder itemBuilder : defaultItems){

            // Check that item has none of the triggers for this menu
            if(Arrays.stream(UpgradesTrigger.values()).anyMatch(itemBuilder::equalsTrigger)) continue;

            // Check that item has neither of the page change triggers
            if(itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE) || itemBuilder.equalsTrigger(MenuTrigger.NEXT_PAGE)) continue;

            // Item is valid, so now add the item to the menu
            itemBuilder.build();
            updatedItems.add(itemBuilder);
        }

        // Save items in the inventory
        items.clear();
        // The list is cleared first so builders from an earlier page or state do not stay in it.
        items.addAll(updatedItems);

        // Set all items in inventory
        Menu.clear(inventory, updatedItems);
    }

    @Override
    public int getRows() {
        int rows = ConfigParser.getInt(UpgradesMenuValue.MENU_ROWS);
        // Rows are capped at 6, and a value of zero or below falls back to 6: 8 gives 6, 0 gives
        // 6, 4 stays 4.
        rows = Math.min(rows, 6);
        rows = rows > 0 ? rows : 6;

        return rows;
    }

    @Override
    public String getTitle() {
        // Page 1 and below use the plain title. Later pages use the paged title, with {PAGE}
        // replaced by the page number.
        String title = ConfigParser.getString(page <= 1 ? UpgradesMenuValue.MENU_TITLE : UpgradesMenuValue.TITLE_WITH_PAGES);
        if(title != null) title = title.replace("{PAGE}", String.valueOf(page));
        // A missing title value gives a visible warning title instead of null.
        if(title == null) title = "§c⚠ Title is null";

        return title;
    }
}
