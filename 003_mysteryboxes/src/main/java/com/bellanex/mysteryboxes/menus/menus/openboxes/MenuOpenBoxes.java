package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.OpenBoxesMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.core.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuOpenBoxes implements MenuInterface, Listener {

    private Player player;
    private Inventory inventory;
    /**
     * One-based. Page 1 uses the plain title and has no previous-page item.
     */
    private int page = 1;

    // Cache some commonly used variables.
    private PlayerData playerData;
    private MenuData menuData;

    public enum OpenBoxesTrigger {
        NO_BOXES,
        BOX_INSTANCE,
        MERGE_BOXES_ENABLED,
        MERGE_BOXES_DISABLED,
    }

    @Override
    public void open(Player player) {
        this.player = player;

        // Set the cache variables.
        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Get the rows of the menu.
        int rows = Math.min(ConfigParser.getInt(OpenBoxesMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }

        String title = getTitle();
        // Read before openInventory, because opening a new inventory can replace this player's
        // menu data.
        MenuType previousType = menuData.getCurrentType();

        inventory = Bukkit.createInventory(null, rows * 9, title);
        player.openInventory(inventory);

        // Set menu data.
        menuData = MenuDataManager.getData(player); // Reset menuData after we re-open the inventory.
        menuData.setMenu(this);
        // Cleared here because update() sets it to true just before it reopens the menu for a new
        // title.
        menuData.setKeepData(false);
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.OPEN_BOXES);

        // Update the menu.
        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.OPEN_BOXES.getConfig();
        if (config == null) {
            return;
        }

        // Reopen the menu if the title changed.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            // Bukkit cannot rename an open inventory, so a page change needs a new one. open()
            // runs update() itself, and this call then carries on with the new inventory field.
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> allItems = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory);
        List<MenuItemBuilder> itemsToSet = new ArrayList<>();
        List<Integer> slotsToClear = new ArrayList<>();

        // Build a list of rows from the config.
        StringBuilder configBuilder = new StringBuilder();
        for (String row : ConfigParser.getStringList(OpenBoxesMenuValue.LAYOUT_BOX_LAYOUT)) {
            // Rows are joined with spaces removed, and each character maps to one slot counted
            // from 0. A row shorter than nine characters therefore shifts every later slot.
            configBuilder.append(row.replace(" ", ""));
        }

        // Build a list of slots that should contain Mystery Boxes.
        List<Integer> itemSlots = new ArrayList<>();
        for (int i = 0; i < configBuilder.length(); i++) {
            // Every character except 'O' marks a box slot. "OXXXXXXXO" yields slots 1 to 7.
            if (configBuilder.charAt(i) != 'O') {
                itemSlots.add(i);
            }
        }

        boolean sortBoxes = ConfigParser.getBoolean(OpenBoxesMenuValue.LAYOUT_SORT_BOXES);
        boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);
        PlayerData.BoxFilterType boxFilterType = playerData.getBoxFilterType(); // The current filter type.

        // Build a map of all boxes & their priorities.
        Map<Box, Integer> boxes = new HashMap<>();
        for (Box box : BoxManager.getBoxList()) {
            int amount = playerData.getBoxes(box);

            // If unlock boxes is enabled, give the player one of every active Mystery Box.
            if(unlockBoxes && amount == 0) {
                amount = 1;
            }

            // Put the box in the map if the box is enabled AND the player has some boxes of the box type.
            if (box.getBoxStatus() == Box.BoxStatus.ENABLED && amount != 0) {
                if (!sortBoxes) {
                    // Without sorting, the value is the box's position in getBoxList order, so
                    // sorting by value keeps that order.
                    boxes.put(box, boxes.size());
                } else {
                    boxes.put(box, box.getBoxSettings().priority);
                }
            }
        }
        // Boxes.put(Box, 1) = A priority of 1

        // Get the initial index.
        int boxIndex = -1;
        int unlockedIndex = -1;
        // With 7 slots, page 1 gives 0 and a threshold of -1, which shows items 0 to 6. Page 2
        // gives 8, so the threshold at 288 is 7 and items 7 to 13 are shown.
        int initialIndex = itemSlots.size() * (page - 1);
        if (page > 1) {
            initialIndex += 1;
        }

        // Set the maximum index.
        int maxIndex = 0;
        // Counts every box that is displayed: one per box when merging, its amount otherwise.
        for (Box box : boxes.keySet()) {
            int amount = playerData.getBoxes(box);
            // If unlock boxes is enabled, give the player one of every active Mystery Box.
            if(unlockBoxes && amount == 0) {
                amount = 1;
            }
            if (boxFilterType == PlayerData.BoxFilterType.MERGE_BOXES) {
                maxIndex++;
            } else {
                maxIndex += amount;
            }
        }

        // Put all got boxes (sorted).
        for (Map.Entry<Box, Integer> boxAndPriority : PluginUtils.valueSort(boxes).entrySet()) {
            Box box = boxAndPriority.getKey();
            int amount = playerData.getBoxes(box);
            // If unlock boxes is enabled, give the player one of every Mystery Box if it's unlocked.
            if(unlockBoxes && amount == 0) {
                amount = 1;
            }
            // If the BoxFilterType is MERGE_BOXES , then we set the amount to one; an amount will be set later.
            for (int i = 0; i < (boxFilterType != PlayerData.BoxFilterType.MERGE_BOXES ? amount : 1); i++) {
                unlockedIndex++;
                if (unlockedIndex >= initialIndex - 1) {
                    boxIndex++;
                    if (boxIndex >= itemSlots.size()) {
                        // This leaves only the current box's loop. Later boxes still run, but each
                        // breaks at once because boxIndex only grows.
                        break;
                    }

                    // Get the placeholder that should be displayed for the box.
                    OpenPlaceholders.OpenPlaceholder placeholder = OpenPlaceholders.getPlaceholder(player, box);

                    OpenBoxesMenuValue boxStatus = null;
                    switch (placeholder) {
                        case CLICK_TO_OPEN:
                            boxStatus = OpenBoxesMenuValue.BOX_STATUS_CLICK_TO_OPEN;
                            break;
                        case UNAVAILABLE:
                            boxStatus = OpenBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                            break;
                        case NO_PERMISSION:
                            boxStatus = OpenBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                            break;
                        case VAULT_IS_BUSY:
                            boxStatus = OpenBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
                            break;
                    }

                    MenuItemBuilder itemBuilder = null;

                    // Get the specified item.
                    for (MenuItemBuilder item : MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory)) {
                        if (item.equalsTrigger(OpenBoxesTrigger.BOX_INSTANCE)) {
                            itemBuilder = item;
                        }
                    }

                    // Process the specified item.
                    if (itemBuilder != null) {
                        // Get the box item.
                        ItemStack boxItem = BoxItemBuilder.getItem(player, box, true);
                        ItemMeta itemMeta = boxItem.getItemMeta();

                        if (itemMeta != null) {

                            String name = itemBuilder.getMenuItem().getName();
                            name = GeneralPlaceholders.translate(player, box, name);

                            List<String> lore = new ArrayList<>();

                            for (String loreString : itemBuilder.getMenuItem().getLore()) {
                                List<String> itemLore = itemMeta.getLore();

                                // If the loreString should be replaced with the item lore.
                                if (loreString.contains("{BOX_DESCRIPTION") && itemLore != null) {
                                    lore.addAll(itemLore);
                                } else {
                                    // The loreString should not be replaced with the item lore; continue as normal.
                                    String configPlaceholder = ConfigParser.getString(boxStatus);
                                    if (configPlaceholder == null) {
                                        // Shown in the lore so that a missing status entry is
                                        // visible in game.
                                        configPlaceholder = "§c⚠ Placeholder is null";
                                    }
                                    String itemLoreString = loreString.replace("{STATUS_PLACEHOLDER}", configPlaceholder);
                                    lore.add(GeneralPlaceholders.translate(player, box, itemLoreString));
                                }
                            }

                            itemBuilder.getMenuItem().setName(name);
                            itemBuilder.getMenuItem().setLore(lore);

                            // Set the type of the item.
                            itemBuilder.getMenuItem().setType(boxItem.getType());
                            itemBuilder.getMenuItem().setPlayerHead(box.getBoxSettings().playerHead);
                            itemBuilder.getMenuItem().setCustomHead(box.getBoxSettings().customHead);

                            // Set the amount.
                            if (boxFilterType == PlayerData.BoxFilterType.MERGE_BOXES) {
                                itemBuilder.getMenuItem().setAmount(amount);
                            }

                            // The click handler reads this tag to pick the box to open.
                            itemBuilder.addTag("boxId", box.getBoxId());
                            itemBuilder.setSlot(itemSlots.get(boxIndex));
                            itemBuilder.build();
                            itemsToSet.add(itemBuilder);
                        }

                    }
                }
            }
        }

        // If the page is greater than one, add a function to view the previous page.
        if (page > 1) {
            for (MenuItemBuilder item : allItems) {
                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)) {
                    item.build();
                    itemsToSet.add(item);
                }
            }
        }

        // If there is another page, add a function to view the next page.
        if (itemSlots.size() * page < maxIndex) {
            for (MenuItemBuilder item : allItems) {
                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    item.build();
                    itemsToSet.add(item);
                }
            }
        }

        // If the player does not have any Mystery Boxes, add the NO_BOXES trigger.
        if (playerData.getBoxesAvailable() == 0) {
            for (MenuItemBuilder item : allItems) {
                if (item.equalsTrigger(OpenBoxesTrigger.NO_BOXES)) {
                    item.build();
                    itemsToSet.add(item);
                }
            }
        }

        // Add the MERGE_BOXES_ENABLED / MERGE_BOXES_DISABLED item that does not match the current filter type.
        for (MenuItemBuilder item : allItems) {
            boolean mergeBoxesEnabled = item.equalsTrigger(OpenBoxesTrigger.MERGE_BOXES_ENABLED);
            boolean mergeBoxesDisabled = item.equalsTrigger(OpenBoxesTrigger.MERGE_BOXES_DISABLED);

            if (mergeBoxesEnabled || mergeBoxesDisabled) {
                if (boxFilterType == PlayerData.BoxFilterType.SHOW_ALL && mergeBoxesEnabled) {
                    continue;
                } else if (boxFilterType == PlayerData.BoxFilterType.MERGE_BOXES && mergeBoxesDisabled) {
                    continue;
                }

                item.build();
                itemsToSet.add(item);
            }
        }

        // Build the other items.
        for (MenuItemBuilder item : allItems) {
            boolean hasTrigger = false;
            for (OpenBoxesTrigger trigger : OpenBoxesTrigger.values()) {
                if (item.equalsTrigger(trigger)) {
                    hasTrigger = true;
                    break;
                }
            }

            // If the item has a get_previous_page or get_next_page trigger.
            boolean hasPageTrigger = item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE) || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE);
            if (!hasTrigger && !hasPageTrigger) {
                item.build();
                itemsToSet.add(item);
            }
        }

        // slotsToClear is never filled in this method.
        MenuUtils.clearMenu(inventory, itemsToSet, slotsToClear);
    }

    /**
     * @return The title of the menu.
     */
    public String getTitle() {
        // Pages above 1 use TITLE_WITH_PAGES. update() compares against this title to notice a
        // page change.
        String title = ConfigParser.getString(page <= 1 ? OpenBoxesMenuValue.MENU_TITLE : OpenBoxesMenuValue.TITLE_WITH_PAGES);
        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(page));
        }
        if (title == null) {
            title = "§c⚠ Title is null";
        }
        return title;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
