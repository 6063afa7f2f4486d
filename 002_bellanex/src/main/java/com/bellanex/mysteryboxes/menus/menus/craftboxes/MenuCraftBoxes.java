/*
 * Draws the paged menu of boxes a player can craft. update() gathers every enabled, craftable box
 * with a sort key and orders the boxes by that key. It fills this page's share of the configured
 * 'X' layout with box items: name, lore, material, model and head come from the box, and the lore
 * carries the player's crafting status. Leftover layout slots get empty items, followed by the
 * page buttons, a no-boxes item when nothing is craftable, and decoration items.
 * MenuEventCraftBoxes reads the boxId tag on each box item when it is clicked.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.CraftBoxesMenuValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.placeholders.CraftPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.menus.openboxes.OpenBoxesTrigger;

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

public class MenuCraftBoxes extends MenuBuilder implements Listener {

    public MenuCraftBoxes(final Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.CRAFT_BOXES;
    }

    @Override
    public int getRows() {
        // Clamps the configured row count to 1–6, so 0 becomes 1 and 9 becomes 6.
        return Math.max(1, Math.min(6, ConfigParser.getInt(CraftBoxesMenuValue.MENU_ROWS)));
    }

    @Override
    public String getTitle() {
        final String placeholder = ConfigParser.getString(CraftBoxesMenuValue.PLACEHOLDER_PAGES);
        // parseTitle is given the configured page placeholder text and the current page.
        return Menu.parseTitle(ConfigParser.getString(CraftBoxesMenuValue.MENU_TITLE), placeholder, page);
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        final FileConfiguration config = getMenu().getConfig();

        //Default menu
        if (config == null) {
            return;
        }

        final List<ItemBuilder> stacks = Menu.getItems(config, player, inventory);
        final List<ItemBuilder> builders = new ArrayList<>();

        /*
         * Add boxes to list
         */
        final List<Integer> layout = Menu.parseLayout('X', ConfigParser.getStringList(CraftBoxesMenuValue.LAYOUT_BOX_LAYOUT));
        final boolean sortBoxes = ConfigParser.getBoolean(CraftBoxesMenuValue.LAYOUT_SORT_BOXES);
        final Map<Box, Integer> cache = new HashMap<>();

        //Get all craftable mysteryboxes
        for (final Box box : BoxManager.getList()) {
            if (box.getStatus() != BoxStatus.ENABLED) continue;
            if (!box.getCraftingSettings().canBeCrafted) continue;

            // With sorting on, each box's configured priority is used as its sort key instead.
            if (!sortBoxes) {
                // With sorting off, the value is a counter 0, 1, 2…, so sorting by value follows
                // BoxManager's list order.
                cache.put(box, cache.size());
                continue;
            }

            //Priority
            cache.put(box, box.getBoxSettings().priority);
        }

        int lootIndex = -1;
        int layoutIndex = -1;

        //First entry index of this page
        int lootMin = layout.size() * (page - 1);

        // For page > 1, the +1 here and the -1 in the skip test cancel out. With 21 slots, page 2
        // skips indices 0–20 and starts at the 22nd box. Page 1 skips nothing.
        if (page > 1) {
            lootMin += 1;
        }

        //Add all boxes
        for (final Map.Entry<Box, Integer> entry : PluginUtils.valueSort(cache).entrySet()) {
            final Box box = entry.getKey();

            //Count every box to find the page offset
            lootIndex++;

            if (lootIndex < lootMin - 1) {
                continue;
            }

            layoutIndex++;

            // On overflow layoutIndex becomes layout.size(), so the later empty-slot fill adds
            // nothing.
            if (layoutIndex >= layout.size()) {
                break;
            }

            // The player's crafting status for this box chooses which configured text replaces
            // {STATUS_PLACEHOLDER} in the lore.
            final CraftPlaceholders.CraftPlaceholder craftPlaceholder = CraftPlaceholders.getPlaceholder(player, box);
            final CraftBoxesMenuValue craftPlaceholderValue;

            switch (craftPlaceholder) {
                case CLICK_TO_CRAFT:
                    craftPlaceholderValue = CraftBoxesMenuValue.BOX_STATUS_CLICK_TO_CRAFT;
                    break;

                case UNAVAILABLE:
                    craftPlaceholderValue = CraftBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                    break;

                case NO_PERMISSION:
                    craftPlaceholderValue = CraftBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                    break;

                case NOT_ENOUGH_DUST:
                    craftPlaceholderValue = CraftBoxesMenuValue.BOX_STATUS_NOT_ENOUGH_DUST;
                    break;

                case VAULT_IS_BUSY:
                    craftPlaceholderValue = CraftBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
                    break;

                default:
                    // Any other status maps to no config value.
                    craftPlaceholderValue = null;
                    break;
            }

            ItemBuilder builder = null;

            //Builder item stack
            for (final ItemBuilder builder1 : Menu.getItems(config, player, inventory)) {
                // Builders are fetched again for each box, and the last BOX_INSTANCE item in the
                // config is used.
                if (builder1.equalsTrigger(CraftBoxesTrigger.BOX_INSTANCE)) {
                    builder = builder1;
                }
            }

            // If there is no BOX_INSTANCE item, or the box item has no meta, the box is skipped
            // after its layout index was taken, so that slot stays empty.
            if (builder != null) {
                final ItemStack itemStack = box.getItem(player, true);
                final ItemMeta itemMeta = itemStack.getItemMeta();

                if (itemMeta == null) continue;

                final String nameDefault = builder.getStackBuilder().getName();
                final String name = GeneralPlaceholders.translate(player, box, nameDefault);
                final List<String> loreDefault = builder.getStackBuilder().getLore();
                final List<String> lore = new ArrayList<>();

                //Translate lore
                for (final String loreLine : loreDefault) {
                    //Box description
                    final List<String> boxLore = itemMeta.getLore();
                    // A line containing {BOX_DESCRIPTION is replaced by the box item's whole lore.
                    // If that lore is null, the line goes through normal translation.
                    if (loreLine.contains("{BOX_DESCRIPTION") && boxLore != null) {
                        lore.addAll(boxLore);
                        continue;
                    }

                    //Translate normally
                    String translate = ConfigParser.getString(craftPlaceholderValue);
                    // Red warning text shown in the lore when the status text lookup gives null.
                    if (translate == null) translate = "§c⚠ Placeholder is null";

                    final String loreLineDefault = loreLine.replace("{STATUS_PLACEHOLDER}", translate);

                    String loreLineTranslated = GeneralPlaceholders.translate(player, box, loreLineDefault);
                    lore.add(loreLineTranslated);
                }

                //Set name & lore
                builder.getStackBuilder().setName(name);
                builder.getStackBuilder().setLore(lore);

                //Update model
                builder.getStackBuilder().setType(itemStack.getType());
                // The material comes from the box's own item, while model and head come from its
                // settings. The head string also gets player placeholders.
                builder.getStackBuilder().setModel(box.getBoxSettings().model);

                //Update head
                final String headDefault = box.getBoxSettings().head;
                final String head = GeneralPlaceholders.translate(player, headDefault);
                builder.getStackBuilder().setHead(head);

                // MenuEventCraftBoxes reads this tag to find the box to craft.
                builder.addTag("boxId", box.getId());

                //Set slot
                builder.setSlot(layout.get(layoutIndex));
                builder.build();
                builders.add(builder);
            }
        }

        /*
         * Empty slots
         */
        if (layoutIndex >= 0) {
            //Start after the last box slot
            layoutIndex++;

            // This fill runs only when layoutIndex reached at least 0, so a page with no box gets
            // no filler. Every EMPTY_INSTANCE item is placed in each remaining slot; with none
            // configured, the slots stay empty.
            while (layoutIndex < layout.size()) {

                //Loop of builder stacks
                for (final ItemBuilder builder : Menu.getItems(config, player, inventory)) {
                    if (builder.equalsTrigger(CraftBoxesTrigger.EMPTY_INSTANCE)) {
                        //Set slot
                        builder.setSlot(layout.get(layoutIndex));
                        builder.build();

                        builders.add(builder);
                    }
                }

                layoutIndex++;
            }
        }

        /*
         * Base slots
         */

        //Pages
        for (final ItemBuilder builder : stacks) {
            // Next shows while craftable boxes remain past this page. With 21 slots and 22 boxes,
            // page 1 has 21 < 22 and shows it.
            if ((page > 1 && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE))
            || (layout.size() * page < cache.size() && builder.equalsTrigger(MenuTrigger.NEXT_PAGE))) {
                builder.build();
                builders.add(builder);
            }
        }

        //No boxes
        if (cache.isEmpty()) {
            // Shown only when no enabled box is craftable at all. It is matched by the NO_BOXES
            // trigger of OpenBoxesTrigger.
            for (final ItemBuilder builder : stacks) {
                if (builder.equalsTrigger(OpenBoxesTrigger.NO_BOXES)) {
                    builder.build();
                    builders.add(builder);
                }
            }
        }

        //Decoration items
        for (final ItemBuilder builder : stacks) {
            if (MenuTrigger.isDecorationItem(builder, CraftBoxesTrigger.class)) {
                builder.build();
                builders.add(builder);
            }
        }

        //Set items
        items.clear();
        // Replaces the previous page's entries rather than adding to them.
        items.addAll(builders);

        Menu.clearItems(inventory, builders);
    }
}
