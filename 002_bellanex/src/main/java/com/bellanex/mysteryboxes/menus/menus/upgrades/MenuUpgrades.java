/*
 * Builds the paged upgrades menu for one player from its menu config. update() collects each
 * enabled upgrade in UpgradeManager's list order and places one state item per upgrade into the
 * slots marked 'X' in the upgrade layout. It then adds paging arrows and decoration items and
 * replaces the builder's items with the result. MenuEventUpgrades changes the page or the player's
 * upgrade levels and calls update() to redraw.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.UpgradesMenuValue;
import com.bellanex.mysteryboxes.core.items.UpgradeItemBuilder;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuUpgrades extends MenuBuilder implements Listener {

    public MenuUpgrades(Player player) {
        super(player);
    }

    public Menu getMenu() {
        return Menu.UPGRADES;
    }

    public int getRows() {
        // The configured row count is clamped to 1..6.
        return Math.max(1, Math.min(6, ConfigParser.getInt(UpgradesMenuValue.MENU_ROWS)));
    }

    public String getTitle() {
        String placeholderPages = ConfigParser.getString(UpgradesMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(UpgradesMenuValue.MENU_TITLE), placeholderPages, page);
    }

    @SuppressWarnings({"DuplicatedCode", "ConstantConditions"})
    public void update() {
        Menu.updateTitle(player, this);
        FileConfiguration config = getMenu().getConfig();
        // With no menu config the menu is left exactly as it is.
        if (config == null)
            return;
        List<ItemBuilder> items = Menu.getItems(config, player, inventory);
        List<ItemBuilder> newItems = new ArrayList<>();
        List<Integer> slots = Menu.parseLayout('X', ConfigParser.getStringList(UpgradesMenuValue.LAYOUT_UPGRADE));
        List<UpgradeData> enabledUpgrades = new ArrayList<>();
        for (UpgradeData upgradeData : UpgradeManager.getList()) {
            if (upgradeData == null)
                continue;
            if (upgradeData.getStatus() != UpgradeStatus.ENABLED)
                continue;
            enabledUpgrades.add(upgradeData);
        }
        int indexFound = -1;
        int slotIndex = -1;
        // Paging works as in the themes menu. With 5 slots, page 3 gives 10 + 1 = 11, the skip
        // test below drops indices 0..9, and upgrades 10..14 are shown.
        int upgradeStartIndex = slots.size() * (page - 1);
        if (page > 1)
            upgradeStartIndex += 1;

        for (UpgradeData upgradeData : enabledUpgrades) {
            Upgrade upgrade = upgradeData.getUpgrade();
            indexFound++;
            if (indexFound < upgradeStartIndex - 1)
                continue;
            slotIndex += 1;
            if (slotIndex >= slots.size())
                break;

            ItemBuilder upgradeClickToUpgrade = null;
            ItemBuilder upgradeMaxedOut = null;
            ItemBuilder upgradeNotEnoughDust = null;
            ItemBuilder upgradeNoPermission = null;
            // Templates are looked up again for each upgrade, and for each trigger the last
            // matching configured item wins.
            for (ItemBuilder item : Menu.getItems(config, player, inventory)) {
                if (item.equalsTrigger(UpgradesTrigger.UPGRADE_CLICK_TO_UPGRADE)) {
                    upgradeClickToUpgrade = item;
                } else if (item.equalsTrigger(UpgradesTrigger.UPGRADE_MAXED_OUT)) {
                    upgradeMaxedOut = item;
                } else if (item.equalsTrigger(UpgradesTrigger.UPGRADE_NOT_ENOUGH_DUST)) {
                    upgradeNotEnoughDust = item;
                } else if (item.equalsTrigger(UpgradesTrigger.UPGRADE_NO_PERMISSION)) {
                    upgradeNoPermission = item;
                }
            }

            // Maxed-out is chosen whenever no further upgrade is possible, before permission or
            // dust are looked at. Otherwise permission is checked before dust.
            ItemBuilder upgradeItem = (upgrade.canUpgrade(player)) ? (upgrade.hasPermission(player)) ? (upgrade.hasDust(player)) ? upgradeClickToUpgrade : upgradeNotEnoughDust : upgradeNoPermission : upgradeMaxedOut;
            // A missing template skips the upgrade yet uses up its slot, leaving that slot empty.
            if (upgradeItem == null)
                continue;
            UpgradeItemBuilder.set(upgradeItem.getStackBuilder(), player.getUniqueId(), upgradeData);
            // MenuEventUpgrades reads this tag back to know which upgrade was clicked.
            upgradeItem.addTag("upgradeType", upgrade.name());
            upgradeItem.setSlot(slots.get(slotIndex));
            upgradeItem.build();
            newItems.add(upgradeItem); // Add upgrades menu items
        }

        // Index of the first upgrade actually shown on this page
        int firstShownIndex = page > 1 ? upgradeStartIndex - 1 : upgradeStartIndex;
        for (ItemBuilder item : items) {
            boolean hasBackArrow = page > 1 && item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
            // The next arrow appears only while upgrades remain past this page. With 12 upgrades
            // on 5 slots, page 2 starts at 5 and 5 < 7, so it shows; page 3 starts at 10, so it
            // does not.
            boolean hasForwardArrow = firstShownIndex < enabledUpgrades.size() - slots.size() && item.equalsTrigger(MenuTrigger.NEXT_PAGE);
            if (!(hasBackArrow || hasForwardArrow))
                continue;
            item.build();
            newItems.add(item); // Add page navigation items if needed
        }

        for (ItemBuilder item : items) {
            if (!MenuTrigger.isDecorationItem(item, UpgradesTrigger.class))
                continue;
            item.build();
            newItems.add(item); // Add decoration items
        }
        // The previous render's items are discarded; only this pass's list remains.
        this.items.clear();
        this.items.addAll(newItems);
        Menu.clearItems(inventory, newItems);
    }
}
