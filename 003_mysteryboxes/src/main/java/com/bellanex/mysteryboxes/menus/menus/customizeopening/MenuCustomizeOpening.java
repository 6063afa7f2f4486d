/*
 * Builds a chest menu where a player picks how many of their chosen mystery box to open at once,
 * limited by their TIME_BOX upgrade level. open() creates the inventory, records this menu in the
 * player's MenuData and calls update(). update() lays out box slots from a configured character
 * grid and shows each open-less and open-more button in its available or unavailable variant. The
 * boxes-to-open count lives in PlayerData and is changed by the click listener, which then calls
 * update() again; the page number only affects the title.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.CustomizeOpeningMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuCustomizeOpening implements MenuInterface, Listener {
    private Player player;
    private Inventory inventory;

    /**
     * Page starts at 1, so getTitle uses the plain menu title until setPage raises it above 1.
     */
    private int page = 1;

    // variables
    private PlayerData playerData;
    private MenuData menuData;

    /**
     * Trigger names carried by menu items; the click listener compares an item's itemTrigger tag
     * against these names, and update() uses them to pick which variant of each button pair to
     * build.
     */
    public enum CustomizeOpeningTrigger {
        OPEN_LESS_AVAILABLE,
        OPEN_LESS_UNAVAILABLE,
        OPEN_MORE_AVAILABLE,
        OPEN_MORE_UNAVAILABLE,
        BOX_SLOT_UNLOCKED,
        BOX_SLOT_LOCKED,
        CONFIRM_AND_OPEN,
        CANCEL_AND_RETURN
    }

    @Override
    public void open(Player player) {
        this.player = player;

        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Row count is capped at 6, and any zero or negative config value falls back to 6, giving
        // an inventory of 9 to 54 slots.
        int rows = Math.min(ConfigParser.getInt(CustomizeOpeningMenuValue.MENU_ROWS), 6);
        if (rows <= 0) rows = 6;

        String title = getTitle();

        // Read before the new inventory is opened and the current type is overwritten, so the menu
        // being left is remembered as the previous one.
        MenuType previousType = menuData.getCurrentType();

        inventory = Bukkit.createInventory(null, rows * 9, title);
        player.openInventory(inventory);

        // setup menu data
        menuData = MenuDataManager.getData(player);

        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.CUSTOMIZE_OPENING);
        // Lets the next update() raise the boxes-to-open count once; update() clears the flag
        // after adjusting.
        menuData.setAdjustBoxesToOpen(true);

        update();
    }

    @Override
    public void update() {
        FileConfiguration menuConfig = MenuType.CUSTOMIZE_OPENING.getConfig();
        if (menuConfig == null) return;

        // if title is different than current page
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> rawMenuItems = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, menuConfig, player, inventory);
        List<MenuItemBuilder> menuItems = new ArrayList<>();
        List<Integer> usedSlots = new ArrayList<>();

        StringBuilder slotLayout = new StringBuilder();
        // Layout rows are joined with spaces stripped, so each character maps to one inventory
        // slot by position; every character other than 'O' marks a box slot, e.g. rows "X X X" and
        // "O X O" give slots 0, 1, 2 and 4.
        for (String str : ConfigParser.getStringList(CustomizeOpeningMenuValue.LAYOUT_SLOT_LAYOUT)) {
            slotLayout.append(str.replace(" ", ""));
        }

        List<Integer> layoutSlots = new ArrayList<>();
        for (int i = 0; i < slotLayout.length(); i++) {
            if (slotLayout.charAt(i) != 'O') layoutSlots.add(i);
        }

        boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);

        Box chosenBox = playerData.getChosenBox();
        // Without a chosen box, only a warning sign at slot 22 is placed and the rest of the menu
        // is not drawn.
        if (chosenBox == null) {
            ItemStack item = ItemUtils.getItem(Material.OAK_SIGN, 1, true, "§c⚠ Mystery Box not chosen!", null);
            inventory.setItem(22, item);
            return;
        }

        int boxesAmount = playerData.getBoxes(chosenBox);
        int boxesToOpen = playerData.getBoxesToOpen();

        Upgrade timeBoxUpgrade = UpgradeManager.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
        if (timeBoxUpgrade == null) return;

        UpgradeData upgradeData = timeBoxUpgrade.getUpgradeData();
        if (upgradeData == null) return;

        int timeBoxUpgradeLevel = playerData.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
        int maxUpgradeLevel = upgradeData.getMaxLevel();

        // With box unlocking on, a player holding fewer boxes than level+1 is treated as holding
        // level+1.
        if (unlockBoxes && boxesAmount < timeBoxUpgradeLevel + 1) {boxesAmount = timeBoxUpgradeLevel+1;}

        // adjust boxes to open
        if (menuData.isAdjustBoxesToOpen() && boxesToOpen < boxesAmount && boxesToOpen < timeBoxUpgradeLevel + 1) {
            // This runs only while the flag set in open() is on: the count is raised to the boxes
            // held and capped at level + 1, e.g. 5 boxes held, level 2 and a stored count of 1
            // give 3, which is saved to PlayerData.
            boxesToOpen = boxesAmount;
            if (boxesToOpen > timeBoxUpgradeLevel + 1) {
                boxesToOpen = timeBoxUpgradeLevel + 1;
            }

            playerData.setBoxesToOpen(boxesToOpen);
            menuData.setAdjustBoxesToOpen(false);
        }

        // x walks the layout slot list while opened counts filled slots; the loop stops once max
        // level + 1 slots are filled or the layout runs out. The first boxesToOpen slots get the
        // box item, later slots up to index TIME_BOX level get each BOX_SLOT_UNLOCKED config item,
        // and the rest get BOX_SLOT_LOCKED items, e.g. level 2 of max 4 with 2 to open gives box,
        // box, unlocked, locked, locked.
        int opened = 0;
        for (int x = 0; x < inventory.getSize(); x++) {
            if (opened >= maxUpgradeLevel + 1) break;
            if (opened == layoutSlots.size()) break;

            ItemStack box = BoxItemBuilder.getItem(player, chosenBox, true);

            // place open slots
            if (opened < boxesToOpen) {
                inventory.setItem(layoutSlots.get(x), box);
                usedSlots.add(layoutSlots.get(x));
                opened++;

            } else if (opened <= playerData.getUpgrade(Upgrade.UpgradeType.TIME_BOX)) {
                for (MenuItemBuilder item : rawMenuItems) {

                    if (item.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED)) {

                        item.setSlot(layoutSlots.get(x));
                        item.build();

                        usedSlots.add(layoutSlots.get(x));
                        opened++;
                    }
                }
            } else {
                for (MenuItemBuilder item : rawMenuItems) {
                    if (item.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)) {

                        item.setSlot(layoutSlots.get(x));
                        item.build();

                        usedSlots.add(layoutSlots.get(x));
                        opened++;
                    }
                }
            }
        }

        // Box-slot items were already placed by the loop above, so only the remaining buttons are
        // built here, keeping one variant of each less/more pair.
        for (MenuItemBuilder menuItem : rawMenuItems) {
            if (menuItem.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED) || menuItem.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)) {
                continue;
            }

            // Less is offered only while more than one box is set to open.
            boolean openLessAvailable = boxesToOpen > 1;
            if (!openLessAvailable && menuItem.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE)) continue;
            if (openLessAvailable && menuItem.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE)) continue;

            // More is offered only while the count is below the boxes held and no higher than both
            // the max level and the player's level, e.g. level 2 with 3 already chosen shows
            // OPEN_MORE_UNAVAILABLE.
            boolean openMoreAvailable = boxesToOpen < boxesAmount && boxesToOpen <= maxUpgradeLevel && boxesToOpen <= playerData.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
            if (!openMoreAvailable && menuItem.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE)) continue;
            if (openMoreAvailable && menuItem.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE)) continue;

            menuItem.build();
            menuItems.add(menuItem);
        }

        // Called after every box slot and button is placed, with the slots filled in this pass.
        MenuUtils.clearMenu(inventory, menuItems, usedSlots);
    }

    /**
     * Uses the paged title when page > 1, substitutes {PAGE}, and returns a red warning text if
     * the config value is null; update() compares this with the open inventory's title to notice
     * page changes.
     */
    public String getTitle() {
        CustomizeOpeningMenuValue rawTitle = CustomizeOpeningMenuValue.MENU_TITLE;
        if (page > 1) {
            rawTitle = CustomizeOpeningMenuValue.TITLE_WITH_PAGES;
        }

        String title = ConfigParser.getString(rawTitle);

        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(page));
        }

        if (title == null) title = "§c⚠ Title is null";

        return title;
    }

    @Override
    public int getPage() {return page;}

    @Override
    public void setPage(int page) {this.page = page;}
}
