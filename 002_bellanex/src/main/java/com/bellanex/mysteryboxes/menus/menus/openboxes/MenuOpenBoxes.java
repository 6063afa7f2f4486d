/*
 * Builds the paged open boxes inventory for one player. update() collects the boxes the player
 * owns that are enabled and can roll loot, and orders them by BoxManager order or by configured
 * priority. It places one item per owned copy, or one stacked item per box under MERGE_BOXES, into
 * the layout slots marked 'X' for the current page. Each box item comes from the config item
 * tagged BOX_INSTANCE, filled from the box and tagged with boxId for MenuEventOpenBoxes. Page
 * arrows, the NO_BOXES notice, the merge toggle and decorations are then added, and the result
 * replaces the inherited items list.
 */
package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.OpenBoxesMenuValue;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootHandler;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.data.filters.BoxFilter;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.PluginUtils;

public
class MenuOpenBoxes extends MenuBuilder implements Listener
{


    public
    MenuOpenBoxes(Player player)
    {
        super(player);
    }

    @Override
    public
    Menu getMenu()
    {
        return Menu.OPEN_BOXES;
    }

    @Override
    public
    int getRows()
    {
        // Keeps the configured row count between 1 and 6.
        return Math.max(1, Math.min(6, ConfigParser.getInt(OpenBoxesMenuValue.MENU_ROWS)));
    }

    @Override
    public
    String getTitle()
    {
        String placeholderPages = ConfigParser.getString(OpenBoxesMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(OpenBoxesMenuValue.MENU_TITLE), placeholderPages, page);
    }

    @Override
    public
    void update()
    {
        Menu.updateTitle(player, this);
        FileConfiguration config = getMenu().getConfig();

        if (config == null)
        {
            return;
        }

        List<ItemBuilder> allRequestedItems = Menu.getItems(config, player, inventory);
        List<ItemBuilder> newList = new ArrayList<>();
        List<Integer> layout = Menu.parseLayout('X', ConfigParser.getStringList(OpenBoxesMenuValue.LAYOUT_BOX_LAYOUT));
        boolean sort = ConfigParser.getBoolean(OpenBoxesMenuValue.LAYOUT_SORT_BOXES);
        // The filter is read once per update, so a toggle click takes effect through the update()
        // that MenuEventOpenBoxes calls after setting it.
        BoxFilter filter = playerData.getBoxFilter();

        //handle box layout
        Map<Box, Integer> map = new HashMap<>();
        for (Box box : BoxManager.getList())
        {
            // A box is excluded when a single roll of its loot yields nothing for this player.
            // This check comes first, so it rolls for every box in BoxManager.
            if (LootHandler.rollRandomLoots(player, box, 1).isEmpty()) continue;

            int amount = playerData.getBoxes(box.getId());

            if (box.getStatus() != BoxStatus.ENABLED) continue;
            if (amount == 0) continue;

            // Map values decide the order after PluginUtils.valueSort. Unsorted, each box gets its
            // insertion index 0, 1, 2 and so on, which reflects BoxManager's order; sorted, it
            // gets its priority setting.
            if (!sort)
            {
                map.put(box, map.size());
                continue;
            }

            map.put(box, box.getBoxSettings().priority);
        }

        // With 10 layout slots, page 2 gives startIndex 11, and since entryIndex must reach startIndex
        // - 1 it starts at the 11th item (entryIndex 10).
        int entryIndex = -1;
        int slotIndex = -1;
        int startIndex = (layout.size()) * (page - 1);
        if (page > 1) startIndex += 1;

        int amountAvailable = 0;
        // Sizes the next-page check. Under MERGE_BOXES each listed box counts once; otherwise
        // every owned copy of a listed box counts. For example, boxes holding 3 and 2 give 2 or 5.
        for (Box listed : map.keySet()){
            int owned = playerData.getBoxes(listed.getId());

            if (filter == BoxFilter.MERGE_BOXES) {
                amountAvailable++;
                continue;
            }

            amountAvailable += owned;
        }

        for (Map.Entry<Box, Integer> entry : PluginUtils.valueSort(map).entrySet())
        {
            Box box = entry.getKey();
            int amount = playerData.getBoxes(box.getId());

            // Under any filter but MERGE_BOXES, a box owned 3 times takes three consecutive entry
            // indexes and slots. Under MERGE_BOXES it takes one, whose stack amount is set to 3
            // further down.
            for (int a = 0 ; a < (filter != BoxFilter.MERGE_BOXES ? amount : 1); a++)
            {

                entryIndex++;

                if (entryIndex < startIndex -1) continue;

                slotIndex++;
                // This leaves only the inner loop. Once the page is full, slotIndex stays at or past
                // the layout size, so every later box breaks at once.
                if (slotIndex >= layout.size()){
                    break;
                }

                OpenPlaceholders.OpenPlaceholder openPlaceholder = OpenPlaceholders.getPlaceholder(player, box);
                OpenBoxesMenuValue placeholderEnum = null;

                // Picks the config key for the text that replaces {STATUS_PLACEHOLDER}; an outcome
                // not listed here leaves the key null.
                switch (openPlaceholder)
                {
                    case CLICK_TO_OPEN:
                        placeholderEnum = OpenBoxesMenuValue.BOX_STATUS_CLICK_TO_OPEN;
                        break;

                    case UNAVAILABLE:
                        placeholderEnum = OpenBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                        break;

                    case NO_PERMISSION:
                        placeholderEnum = OpenBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                        break;

                    case VAULT_IS_BUSY:
                        placeholderEnum = OpenBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
                        break;
                }

                // The configured items are re-read for each box copy and the last BOX_INSTANCE
                // builder is used. A missing template, or a box item without meta, skips the copy
                // after it has already consumed a slot index.
                ItemBuilder itemBuilder = null;
                for (ItemBuilder builder : Menu.getItems(config, player, inventory))
                {
                    if (!builder.equalsTrigger(OpenBoxesTrigger.BOX_INSTANCE)) continue;
                    itemBuilder = builder;
                }

                if (itemBuilder == null) continue;
                ItemStack is = box.getItem(player, true);
                ItemMeta itemMeta = is.getItemMeta();

                if (itemMeta == null) continue;
                String name = itemBuilder.getStackBuilder().getName();
                String finalName = GeneralPlaceholders.translate(player, box, name);
                List<String> newLore = new ArrayList<>();

                // Each template lore line is kept with its status filled in, unless it contains
                // {BOX_DESCRIPTION and the box item has lore, in which case the whole box lore
                // replaces it. For example, a three-line template whose middle line holds the
                // description, with a box carrying two lore lines, yields four lines.
                for (String line : itemBuilder.getStackBuilder().getLore())
                {
                    List<String> existingLore = itemMeta.getLore();

                    if (!line.contains("{BOX_DESCRIPTION") ||  existingLore == null){
                        String placeholder = ConfigParser.getString(placeholderEnum);

                        // When the status key has no configured text, the lore shows a red warning
                        // line instead.
                        if (placeholder == null) {
                            placeholder = "§c\u26A0 Placeholder is null";
                        }

                        line = line.replace("{STATUS_PLACEHOLDER}", placeholder);

                        newLore.add(line);
                        continue;
                    }

                    newLore.addAll(existingLore);
                }

                // Name and lore pass through GeneralPlaceholders for this box, while material,
                // model and head come from the box's own item and settings, so one template serves
                // every box.
                itemBuilder.getStackBuilder().setName(GeneralPlaceholders.translate(player, box, finalName));
                itemBuilder.getStackBuilder().setLore(GeneralPlaceholders.translate(player, box, newLore));
                itemBuilder.getStackBuilder().setType(is.getType());
                itemBuilder.getStackBuilder().setModel(box.getBoxSettings().model);
                itemBuilder.getStackBuilder().setHead(GeneralPlaceholders.translate(player, box.getBoxSettings().head));

                if (filter == BoxFilter.MERGE_BOXES)itemBuilder.getStackBuilder().setAmount(amount);

                // MenuEventOpenBoxes reads this tag to find the clicked box.
                itemBuilder.addTag("boxId", box.getId());
                itemBuilder.setSlot(layout.get(slotIndex));
                itemBuilder.build();
                newList.add(itemBuilder);
            }
        }

        for (ItemBuilder itemBuilder : allRequestedItems)
        {
            boolean isPageUp = page > 1 && itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
            // The next arrow compares against amountAvailable. With 10 slots and 12 owned copies
            // under SHOW_ALL, page 1 checks 10 < 12 and shows it; under MERGE_BOXES with two
            // boxes, 10 < 2 hides it.
            boolean isPageDown = layout.size() * page < amountAvailable && itemBuilder.equalsTrigger(
                    MenuTrigger.NEXT_PAGE);
            boolean add = isPageUp || isPageDown;
            if (!add) continue;
            itemBuilder.build();
            newList.add(itemBuilder);
        }

        // The NO_BOXES item appears only when the player's available box total is zero.
        if (playerData.getBoxesAvailable() == 0) {
            for (ItemBuilder itemBuilder : allRequestedItems)
            {
                if (!itemBuilder.equalsTrigger(OpenBoxesTrigger.NO_BOXES)) continue;
                itemBuilder.build();
                newList.add(itemBuilder);
            }
        }

        for (ItemBuilder itemBuilder : allRequestedItems)
        {
            boolean isEnabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
            boolean isDisabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);
            if (!isEnabled && !isDisabled) continue;

            // SHOW_ALL shows only the disabled toggle and MERGE_BOXES only the enabled one, while
            // any other filter value shows both.
            if (filter == BoxFilter.SHOW_ALL && isEnabled) continue;
            if (filter == BoxFilter.MERGE_BOXES && isDisabled) continue;

            itemBuilder.build();
            newList.add(itemBuilder);
        }

        for (ItemBuilder itemBuilder : allRequestedItems)
        {
            // Decorations are added last, after boxes, arrows, the notice and the toggle.
            if (!MenuTrigger.isDecorationItem(itemBuilder, OpenBoxesTrigger.class)) continue;
            itemBuilder.build();
            newList.add(itemBuilder);
        }

        // Clearing first means only this update's builders remain in the inherited list.
        this.items.clear();
        this.items.addAll(newList);
        Menu.clearItems(inventory, newList);
    }

}
