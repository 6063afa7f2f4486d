/*
 * Builds the paged loot history inventory for one player from the menu's configuration file.
 * update() refreshes the title and lays out the player's history entries, in reverse of their
 * stored order, across the slots marked 'X' in the history layout. It then adds whichever page
 * arrows apply and the decoration items, and swaps the result into the items list inherited from
 * MenuBuilder. The page field, which MenuEventLootHistory changes before calling update(), decides
 * which slice of entries is shown.
 */
package com.bellanex.mysteryboxes.menus.menus.loothistory;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.LootHistoryMenuValue;
import com.bellanex.mysteryboxes.core.items.HistoryItemBuilder;
import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public
class MenuLootHistory extends MenuBuilder implements Listener
{


    public
    MenuLootHistory(Player player)
    {
        super(player);
    }

    @Override
    public
    Menu getMenu()
    {
        return Menu.LOOT_HISTORY;
    }

    @Override
    public
    int getRows()
    {
        // Clamps the configured row count to the range 1 to 6, so a value of 8 gives 6 and a value
        // of 0 gives 1.
        return Math.max(1, Math.min(6, ConfigParser.getInt(LootHistoryMenuValue.MENU_ROWS)));
    }

    @Override
    public
    String getTitle()
    {
        String placeholderPages = ConfigParser.getString(LootHistoryMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(LootHistoryMenuValue.MENU_TITLE), placeholderPages, page);
    }

    @Override
    public
    void update()
    {
        Menu.updateTitle(player, this);
        FileConfiguration config = getMenu().getConfig();

        // Without a config file the title is still refreshed, but the existing items are left
        // untouched.
        if (config == null)
        {
            return;
        }

        List<ItemBuilder> allRequestedItems = Menu.getItems(config, player, inventory);
        List<ItemBuilder> newList = new ArrayList<>();
        List<Integer> layout = Menu.parseLayout('X', ConfigParser.getStringList(LootHistoryMenuValue.LAYOUT_HISTORY));
        List<HistoryData> entries = new ArrayList<>(playerData.getHistoryList());
        // Reversed so that the last stored history entry fills the first layout slot.
        Collections.reverse(entries);

        //handle history layout
        int entryIndex = -1;
        int slotIndex = -1;
        // With 10 layout slots, page 1 gives 0 and page 2 gives 11. Since entryIndex must reach
        // startIndex - 1, page 2 starts at entry 10.
        int startIndex = (layout.size()) * (page - 1);
        if (page > 1) startIndex += 1;

        for (HistoryData entry : entries)
        {
            entryIndex++;

            if (entryIndex < startIndex -1) continue;

            slotIndex++;
            if (slotIndex >= layout.size()){
                break;
            }

            // Re-reads the configured items for every entry and keeps the last one tagged
            // HISTORY_INSTANCE. When no such item is configured, the entry is skipped even though
            // it has already taken a slot index.
            ItemBuilder itemBuilder = null;
            for (ItemBuilder builder : Menu.getItems(config, player, inventory))
            {
                if (!builder.equalsTrigger(LootHistoryTrigger.HISTORY_INSTANCE)) continue;
                itemBuilder = builder;
            }

            if (itemBuilder == null) continue;
            HistoryItemBuilder.set(itemBuilder.getStackBuilder(), entry);
            itemBuilder.setSlot(layout.get(slotIndex));
            itemBuilder.build();
            newList.add(itemBuilder);
        }

        for (ItemBuilder itemBuilder : allRequestedItems)
        {
            // With 10 slots and 15 entries, page 1 checks 10 < 15 and shows the next arrow, while
            // page 2 checks 20 < 15 and hides it.
            boolean isPageUp = page > 1 && itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
            boolean isPageDown = layout.size() * page < entries.size() && itemBuilder.equalsTrigger(
                    MenuTrigger.NEXT_PAGE);
            boolean add = isPageUp || isPageDown;
            if (!add) continue;
            itemBuilder.build();
            newList.add(itemBuilder);
        }

        for (ItemBuilder itemBuilder : allRequestedItems)
        {
            // Decoration items, as judged by MenuTrigger.isDecorationItem against this menu's
            // trigger enum, go last, after the history and arrow items.
            if (!MenuTrigger.isDecorationItem(itemBuilder, LootHistoryTrigger.class)) continue;
            itemBuilder.build();
            newList.add(itemBuilder);
        }

        // The inherited list is cleared before refilling, so only this page's builders remain in
        // it.
        this.items.clear();
        this.items.addAll(newList);
        Menu.clearItems(inventory, newList);
    }

}
