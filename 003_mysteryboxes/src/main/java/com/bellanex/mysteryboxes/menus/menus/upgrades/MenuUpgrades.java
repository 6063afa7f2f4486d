/*
 * Builds the upgrades chest menu for one player, showing each enabled upgrade with an item that
 * reflects its level, permission and dust. open sizes and opens the inventory, registers this menu
 * in the player's MenuData and calls update. update maps the configured layout to slots, places
 * one state item per upgrade tagged with "upgradeType", then adds the other static items.
 * MenuEventUpgrades reads that tag on a click and calls update to redraw after a purchase. The
 * title from getTitle is also what update compares with the open view to decide whether to reopen.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.UpgradesMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.UpgradeItemBuilder;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class MenuUpgrades implements MenuInterface, Listener {

    /**
     * Config items for the four upgrade states; they are placed only as upgrade entries, never as
     * static items.
     */
    public enum UpgradesTrigger {
        UPGRADE_CLICK_TO_UPGRADE,
        UPGRADE_MAXED_OUT,
        UPGRADE_NOT_ENOUGH_DUST,
        UPGRADE_NO_PERMISSION
    }

    private Player player;
    /**
     * Replaced on each open; update draws into whichever inventory is current.
     */
    private Inventory inventory;
    private int page = 1;

    private PlayerData playerData;
    private MenuData menuData;

    @Override
    public void open(Player player) {
        this.player = player;
        this.playerData = PlayerDataManager.getData(player);
        this.menuData = MenuDataManager.getData(player);

        // Rows are capped at six and non-positive values fall back to six, so 7 gives 54 slots and
        // 2 gives 18.
        int rows = Math.min(ConfigParser.getInt(UpgradesMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }
        String title = getTitle();

        //Save previous menu data
        MenuType previousType = menuData.getCurrentType();

        //Create menu inventory
        inventory = Bukkit.createInventory(null, rows * 9, title);
        player.openInventory(inventory);

        //Initialize menu data
        menuData = MenuDataManager.getData(player);
        // MenuEventUpgrades fetches this instance through getMenu and calls update on it after a
        // purchase.
        menuData.setMenu(this);
        menuData.setKeepData(false);
        // previousType was read before any setter ran, so it holds the menu type shown before this
        // open.
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.UPGRADES);

        //U-u-u-u-u-u-u-u-update
        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.UPGRADES.getConfig();
        // With no upgrades config, nothing is redrawn.
        if (config == null) {
            return;
        }

        //Check if inventory is already open
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            //Attempted to update a menu that wasn't opened, re-open.
            menuData.setKeepData(true);
            // open makes a new inventory and runs update itself; this call then continues and
            // draws into the new inventory as well.
            open(player);
        }

        List<MenuItemBuilder> items = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player,
                inventory);

        List<MenuItemBuilder> menuItems = new ArrayList<>();
        List<MenuItemBuilder> dynamicLayout = new ArrayList<>();

        StringBuilder unparsedLayout = new StringBuilder();
        List<String> rawLayout = ConfigParser.getStringList(UpgradesMenuValue.LAYOUT_UPGRADE_LAYOUT);
        // Layout lines are joined with spaces stripped, giving one character per slot in reading
        // order.
        for (String s : rawLayout) {
            unparsedLayout.append(s.replace(" ", ""));
        }

        List<Integer> slots = new ArrayList<>();
        for (int j = 0; j < unparsedLayout.length(); j++) {
            // Every character other than 'O' is an upgrade slot: "OXXO" gives slots 1 and 2.
            if (unparsedLayout.charAt(j) != 'O') {
                slots.add(j);
            }
        }

        int indexPage = -1;
        int indexSlot = -1;
        // Upgrades take layout slots in enum order, one per enabled upgrade.
        for (Upgrade.UpgradeType upgradeType : Upgrade.UpgradeType.values()) {
            Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
            if (upgrade == null || upgrade.getUpgradeStatus() != Upgrade.UpgradeStatus.ENABLED) {
                continue;
            }

            indexPage++;
            // The slot index moves before the data and config checks, so an upgrade with no data
            // or no matching state item still uses up its slot and leaves it empty.
            indexSlot++;

            // Upgrades beyond the layout slots are dropped: 4 slots and 6 enabled upgrades show
            // only the first 4.
            if (indexSlot >= slots.size()) {
                break;
            }

            MenuItemBuilder itemClickToUpgrade = null;
            MenuItemBuilder itemMaxedOut = null;
            MenuItemBuilder itemNotEnoughDust = null;
            MenuItemBuilder itemNoPermission = null;

            //Reference the default items
            List<MenuItemBuilder> triggerItems = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config,
                    player,
                    inventory);
            // If a trigger appears more than once in the config, the last match is used.
            for (MenuItemBuilder triggerItem : triggerItems) {
                if (triggerItem.equalsTrigger(UpgradesTrigger.UPGRADE_CLICK_TO_UPGRADE)) {
                    itemClickToUpgrade = triggerItem;
                } else if (triggerItem.equalsTrigger(UpgradesTrigger.UPGRADE_MAXED_OUT)) {
                    itemMaxedOut = triggerItem;
                } else if (triggerItem.equalsTrigger(UpgradesTrigger.UPGRADE_NOT_ENOUGH_DUST)) {
                    itemNotEnoughDust = triggerItem;
                } else if (triggerItem.equalsTrigger(UpgradesTrigger.UPGRADE_NO_PERMISSION)) {
                    itemNoPermission = triggerItem;
                }
            }

            UpgradeData upgradeData = upgrade.getUpgradeData();
            if (upgradeData == null) {
                // An upgrade without data is skipped; later upgrades and static items are still
                // placed.
                continue;
            }

            //Check requirements for the item
            boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
            boolean hasEnoughDust = playerData.getDust() >= upgrade.getUpgradeSettings().dustCost;
            // When UNLOCK_DUST is on, the dust check passes whatever the balance.
            if (!hasEnoughDust && unlockDust) {
                hasEnoughDust = true;
            }
            boolean hasPermission = Permissions.hasUpgradePermission(player, upgradeType);

            MenuItemBuilder item = null;
            // An upgrade at its max level shows MAXED_OUT regardless of permission or dust; below
            // it, permission is checked before dust.
            boolean canPurchase = playerData.getUpgrade(upgradeType) < upgradeData.getMaxLevel();
            if (canPurchase) {
                if (!hasPermission) {
                    item = itemNoPermission;
                } else if (!hasEnoughDust) {
                    item = itemNotEnoughDust;
                } else {
                    item = itemClickToUpgrade;
                }
            } else {
                item = itemMaxedOut;
            }

            if (item != null) {
                UpgradeItemBuilder.setItem(player, item.getMenuItem(), upgrade);

                // Uses the key "upgradeType" that MenuEventUpgrades looks up, with the exact enum
                // name it parses with valueOf.
                item.addTag("upgradeType", upgradeType.name());

                item.setSlot(slots.get(indexSlot));

                item.build();

                menuItems.add(item);
            }
        }

        // All other configured items are placed as static buttons, except the upgrade state
        // triggers and the two page-flip buttons.
        itemLoop:
        for (MenuItemBuilder item : items) {
            for (UpgradesTrigger trigger : UpgradesTrigger.values()) {
                if (item.equalsTrigger(trigger)) {
                    continue itemLoop;
                }
            }

            boolean flipPage = false;

            if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                flipPage = true;
            }

            if (flipPage) {
                continue;
            }

            item.build();
            menuItems.add(item);
        }

        // MenuUtils.clearMenu receives the inventory and all built items as the final step of a
        // redraw.
        MenuUtils.clearMenu(inventory, menuItems);
    }

    /**
     * Uses MENU_TITLE on page 1 or below and TITLE_WITH_PAGES otherwise, with {PAGE} replaced; a
     * missing title becomes a fixed warning string that update also compares against.
     */
    public String getTitle() {
        String title;
        if (page <= 1) {
            title = ConfigParser.getString(UpgradesMenuValue.MENU_TITLE);
        } else {
            title = ConfigParser.getString(UpgradesMenuValue.TITLE_WITH_PAGES);
        }
        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(page));
        }
        if (title == null) {
            title = "\u00a7c\u26a0 Title is null";
        }
        return title;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        // Stores the page only; the next update reopens the menu if the new page changes the
        // title.
        this.page = page;
    }

}
