/*
 * Builds the opening-history menu for one player: rows and title come from config, and update()
 * fills the inventory with one item per stored history entry, the page buttons and every remaining
 * static config item. Entries come from a reversed copy of the player's history list and go into
 * the configured layout slots, one page's worth at a time. The page and item list belong to
 * MenuBuilder, and MenuEventHistory changes the page and calls update() again.
 */
package com.bellanex.mysteryboxes.menus.menus.history;

import com.bellanex.mysteryboxes.config.files.menus.OpeningHistoryMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.items.HistoryItemBuilder;
import com.bellanex.mysteryboxes.handlers.data.loots.HistoryData;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuHistory extends MenuBuilder implements Listener {

    public MenuHistory(final Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.OPENING_HISTORY;
    }

    @Override
    public int getRows() {

        // Configured rows are capped at 6, and anything at or below 0 falls back to 6: 8 gives 6,
        // 0 gives 6, 3 stays 3.
        int rows = Math.min(ConfigParser.getInt(OpeningHistoryMenuValue.MENU_ROWS), 6);
        return rows <= 0 ? 6 : rows;
    }

    @Override
    public String getTitle() {

        // Page 1 uses the plain title and later pages the paged title, with {PAGE} replaced by the
        // page number.
        String title = ConfigParser.getString(page <= 1
                ? OpeningHistoryMenuValue.MENU_TITLE
                : OpeningHistoryMenuValue.TITLE_WITH_PAGES);

        if (title != null)
            title = title.replace("{PAGE}", String.valueOf(page));

        return title != null ? title : "§c⚠ Title is null";
    }

    @Override
    public void update() {

        Menu.updateName(player, this);

        final FileConfiguration configuration = getMenu().getConfig();
        if (configuration == null) return;

        final List<ItemBuilder> menuItems = Menu.getItems(ItemDisplay.MENU, configuration, player, inventory);
        final List<ItemBuilder> items = new ArrayList<>();
        final List<Integer> layout = Menu.getLayout('X', ConfigParser.getStringList(OpeningHistoryMenuValue.LAYOUT_HISTORY));

        // Reversing a copy leaves the player's own list untouched while its last stored entry is
        // drawn first.
        final List<HistoryData> historyList = new ArrayList<>(playerData.getHistoryList());
        Collections.reverse(historyList);

        int i = -1;
        int j = -1;

        // Entries below index minimum - 1 belong to earlier pages: with 10 layout slots, page 1
        // skips nothing, page 2 gives minimum 11 and starts at index 10, and page 3 starts at
        // index 20.
        int minimum = layout.size() * (page - 1);
        if (page > 1) minimum++;

        for (final HistoryData historyData : historyList) {
            i++;

            if (i < minimum - 1) continue;
            j++;

            if (j >= layout.size()) break;

            ItemBuilder prebuilt = null;

            // The last config item with the HISTORY_INSTANCE trigger is the template; with none,
            // entries get no item.
            for (final ItemBuilder builder : Menu.getItems(ItemDisplay.MENU, configuration, player, inventory)) {
                if (!builder.equalsTrigger(HistoryTrigger.HISTORY_INSTANCE)) continue;
                prebuilt = builder;
            }

            if (prebuilt == null) continue;

            HistoryItemBuilder.setItem(prebuilt.getItem(), historyData);

            prebuilt.setSlot(layout.get(j));
            prebuilt.build();

            items.add(prebuilt);
        }

        for (final ItemBuilder builder : menuItems) {
            if (page > 1 && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) {
                builder.build();
                items.add(builder);
            } else if (layout.size() * page < historyList.size() && builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) {
                builder.build();
                items.add(builder);
            }

        }

        outer:
        for (final ItemBuilder builder : menuItems) {

            // HistoryTrigger has one constant, so these checks run once per item and keep out the
            // entry template and both page buttons.
            for (final HistoryTrigger trigger : HistoryTrigger.values()) {
                if (builder.equalsTrigger(trigger)) continue outer;

                if (builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) continue outer;
                if (builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) continue outer;
            }

            builder.build();
            items.add(builder);
        }

        this.items.clear();
        this.items.addAll(items);

        Menu.clear(inventory, items);
    }

}
