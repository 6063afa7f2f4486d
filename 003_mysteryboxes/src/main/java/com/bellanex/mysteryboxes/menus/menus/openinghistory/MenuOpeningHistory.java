/*
 * Builds the paged chest menu that lists a player's opening history, placing one item per history
 * entry in the layout's non-'O' slots and adding the configured menu items around them. open sizes
 * and opens the inventory and registers this object in the player's MenuData, which is how
 * MenuEventOpeningHistory finds it to change the page. update redraws the current page, and
 * getTitle also depends on the page, so a page change that alters the title makes update reopen
 * the inventory.
 */
package com.bellanex.mysteryboxes.menus.menus.openinghistory;

import com.bellanex.mysteryboxes.config.files.menus.OpeningHistoryMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.HistoryItemBuilder;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.history.OpeningHistory;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class MenuOpeningHistory implements MenuInterface, Listener {
    private Player player;
    private Inventory inventory;
    private int page = 1;

    private PlayerData playerData;
    private MenuData menuData;

    public enum OpeningHistoryTrigger {
        HISTORY
    }

    @Override
    public void open(Player player) {
        this.player = player;
        this.playerData = PlayerDataManager.getData(player);
        this.menuData = MenuDataManager.getData(player);

        // Rows come from config and are capped at 6; a zero or negative value falls back to 6, so
        // a value of 3 gives a 27-slot inventory.
        int rows = Math.min(ConfigParser.getInt(OpeningHistoryMenuValue.MENU_ROWS), 6);
        if (rows <= 0) rows = 6;
        int size = 9 * rows;
        String title = getTitle();
        // Read before this menu sets its own type, so it records the menu the player came from.
        MenuType previousMenuType = menuData.getCurrentType();
        inventory = Bukkit.createInventory(null, size, title);
        player.openInventory(inventory);
        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousMenuType);
        menuData.setCurrentType(MenuType.OPENING_HISTORY);

        update();
    }

    @Override
    public void update() {
        FileConfiguration fileConfiguration = MenuType.OPENING_HISTORY.getConfig();
        if (fileConfiguration == null) return;

        // When a page change alters the title, for example going from page 1 (MENU_TITLE) to page
        // 2 (TITLE_WITH_PAGES), the inventory is reopened under the new title; open's own update
        // draws it, and then this call carries on drawing into the new inventory.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> itemBuilders = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, fileConfiguration, player, inventory);
        List<MenuItemBuilder> additionalItemsToAdd = new ArrayList<>();
        List<Integer> removedSlots = new ArrayList<>();

        StringBuilder layoutBuilder = new StringBuilder();
        // The layout lines are joined with spaces dropped, so each character maps to one slot
        // index, and any character other than 'O' is a history slot; with the lines 'OOOOOOOOO'
        // and 'OXXXXXXXO', slots 10 to 16 are free.
        for (String line : ConfigParser.getStringList(OpeningHistoryMenuValue.LAYOUT_HISTORY_LAYOUT)) {
            layoutBuilder.append(line.replace(" ", ""));
        }
        List<Integer> freeSlots = new ArrayList<>();
        for (int i = 0; i < layoutBuilder.length(); i++) {
            char chosenChar = layoutBuilder.charAt(i);
            if (chosenChar != 'O') {
                freeSlots.add(i);
            }
        }

        List<OpeningHistory> histories = new ArrayList<>(playerData.getOpeningHistories());
        Collections.reverse(histories);
        int i = -1;
        int displayedQuantity = -1;
        // The first entry shown is at index freeSlots.size() * (page - 1), because the +1 here and
        // the -1 in the skip test cancel out above page 1; with 7 free slots, page 2 starts at
        // entry 7 and page 3 at entry 14.
        int fromIndex = freeSlots.size() * (page - 1);
        if (page > 1) ++fromIndex;
        for (OpeningHistory history : histories) {
            ++i;
            if (i < fromIndex - 1) continue;
            ++displayedQuantity;
            if (displayedQuantity >= freeSlots.size()) break;
            inventory.setItem(freeSlots.get(displayedQuantity), HistoryItemBuilder.getItem(history));
            removedSlots.add(freeSlots.get(displayedQuantity));
        }

        if (page > 1) {
            for (MenuItemBuilder itemBuilder : itemBuilders) {
                if (!itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)) continue;
                itemBuilder.build();
                additionalItemsToAdd.add(itemBuilder);
            }
        }
        // A next page exists while entries remain after this page: with 7 slots and 15 entries,
        // page 2 passes (7 < 8) and page 3 does not (14 < 8).
        if (freeSlots.size() * (page - 1) < histories.size() - freeSlots.size()) {
            for (MenuItemBuilder itemBuilder : itemBuilders) {
                if (!itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) continue;
                itemBuilder.build();
                additionalItemsToAdd.add(itemBuilder);
            }
        }

        // Remaining items, skipping history and page navigation triggers
        itemLoop:
        for (MenuItemBuilder itemBuilder : itemBuilders) {
            // OpeningHistoryTrigger has one value, so this inner loop runs once; items carrying
            // HISTORY or a page trigger are skipped, because the page items were already added
            // above and only where they apply.
            for (OpeningHistoryTrigger trigger : OpeningHistoryTrigger.values()) {
                if (itemBuilder.equalsTrigger(trigger)) continue itemLoop;
                boolean previousPage = itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE);
                boolean nextPage = itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE);
                if (previousPage || nextPage) continue itemLoop;
            }
            itemBuilder.build();
            additionalItemsToAdd.add(itemBuilder);
        }

        MenuUtils.clearMenu(inventory, additionalItemsToAdd, removedSlots);
    }

    public String getTitle() {
        // Page 1 and below use the plain title, while higher pages use the paged title with {PAGE}
        // replaced; a missing value gives a warning title instead of null.
        String title = ConfigParser.getString(page <= 1 ? OpeningHistoryMenuValue.MENU_TITLE : OpeningHistoryMenuValue.TITLE_WITH_PAGES);
        if (title != null) title = title.replace("{PAGE}", String.valueOf(page));
        if (title == null) title = "\u00a7c\u26a0 Title is null";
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
