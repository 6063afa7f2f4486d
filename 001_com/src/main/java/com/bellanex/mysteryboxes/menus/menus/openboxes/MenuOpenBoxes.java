/*
 * Builds the open-boxes menu: one item per enabled box the player holds, placed in the configured
 * layout slots and split into pages, plus page buttons, a no-boxes notice, a merge toggle and
 * every other static config item. Boxes are ordered by configured priority or by the order of
 * BoxManager.getList(), and the player's BoxFilter decides whether each owned unit gets its own
 * slot or each box one stack. Each box item is filled in from the BOX_INSTANCE template with that
 * box's name, lore, material, model and head, plus a boxId tag that MenuEventOpenBoxes reads on
 * click.
 */
package com.bellanex.mysteryboxes.menus.menus.openboxes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.OpenBoxesMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.BoxFilter;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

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

public class MenuOpenBoxes extends MenuBuilder implements Listener {

    public MenuOpenBoxes(final Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.OPEN_BOXES;
    }

    @Override
    public int getRows() {

        // Rows are capped at 6; zero or negative values fall back to 6.
        final int rows = Math.min(ConfigParser.getInt(OpenBoxesMenuValue.MENU_ROWS), 6);
        return rows <= 0 ? 6 : rows;
    }

    @Override
    public String getTitle() {

        String title = ConfigParser.getString(page <= 1
                ? OpenBoxesMenuValue.MENU_TITLE
                : OpenBoxesMenuValue.TITLE_WITH_PAGES);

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

        final List<Integer> layout = Menu.getLayout('X', ConfigParser.getStringList(OpenBoxesMenuValue.LAYOUT_BOX_LAYOUT));
        final boolean sortBoxes = ConfigParser.getBoolean(OpenBoxesMenuValue.LAYOUT_SORT_BOXES);
        final boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);

        final BoxFilter boxFilter = playerData.getBoxFilter();

        final Map<Box, Integer> priorities = new HashMap<>();

        for (final Box box : BoxManager.getList()) {

            int boxes = playerData.getBoxes(box);
            // With unlocking on, a box the player owns none of still counts as one, so it is
            // listed.
            if (unlockBoxes && boxes == 0) boxes = 1;

            if (box.getStatus() != BoxStatus.ENABLED) continue;
            if (boxes == 0) continue;

            // Unsorted boxes keep list order by using the running map size as priority, 0, 1, 2
            // and so on; sorted ones use their configured priority, and valueSort below orders
            // entries by these values.
            if (!sortBoxes) priorities.put(box, priorities.size());
            else priorities.put(box, box.getBoxSettings().priority);
        }

        int i = -1;
        int j = -1;

        // Same paging as the history menu: with 10 slots, page 2 gives minimum 11 and starts
        // drawing at unit index 10.
        int minimum = layout.size() * (page - 1);
        if (page > 1) minimum++;

        int boxesTotal = 0;

        // boxesTotal drives the next-page button; it walks the player's own box map rather than
        // the filtered list, adding 1 per box when merging and the box count otherwise, e.g.
        // counts 3 and 2 give 5, or 2 when merged.
        for (final Box box : playerData.getBoxes().keySet()) {

            int boxes = playerData.getBoxes(box);
            if (unlockBoxes && boxes == 0) boxes = 1;

            if (boxFilter == BoxFilter.MERGE_BOXES)
                boxesTotal++;

            else boxesTotal += boxes;
        }

        for (final Map.Entry<Box, Integer> entry : PluginUtils.valueSort(priorities).entrySet()) {

            final Box box = entry.getKey();

            int boxes = playerData.getBoxes(box);
            if (unlockBoxes && boxes == 0) boxes = 1;

            // Without merging each owned unit takes its own slot, so 3 of a box fill 3 slots;
            // merged, the box takes one slot.
            for (int x = 0; x < (boxFilter != BoxFilter.MERGE_BOXES ? boxes : 1); x++) {

                i++;
                if (i < minimum - 1) continue;
                j++;

                // This break leaves only the unit loop; later boxes still count up, reach it again
                // and draw nothing.
                if (j >= layout.size()) break;

                final OpenPlaceholders.OpenPlaceholder placeholder = OpenPlaceholders.getPlaceholder(player, box);
                OpenBoxesMenuValue configValue = null;

                // The open status for this player and box picks the config text used for
                // {STATUS_PLACEHOLDER}.
                switch (placeholder) {
                    case CLICK_TO_OPEN -> configValue = OpenBoxesMenuValue.BOX_STATUS_CLICK_TO_OPEN;
                    case UNAVAILABLE -> configValue = OpenBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                    case NO_PERMISSION -> configValue = OpenBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                    case VAULT_IS_BUSY -> configValue = OpenBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
                }

                ItemBuilder prebuilt = null;

                for (final ItemBuilder builder : Menu.getItems(ItemDisplay.MENU, configuration, player, inventory)) {
                    if (!builder.equalsTrigger(OpenBoxesTrigger.BOX_INSTANCE)) continue;
                    prebuilt = builder;
                }

                if (prebuilt == null) continue;

                // The standalone box item supplies the description lore and material; without item
                // meta this unit is skipped and its layout slot stays empty, since j was already
                // advanced.
                final ItemStack instance = BoxItemBuilder.getItem(player, box, true);
                final ItemMeta instanceMeta = instance.getItemMeta();

                if (instanceMeta == null) continue;

                final String name = prebuilt.getItem().getName();
                String title;

                title = GeneralPlaceholders.translate(player, box, name);

                final List<String> lore = new ArrayList<>();

                for (String string : prebuilt.getItem().getLore()) {

                    final List<String> description = instanceMeta.getLore();

                    // A template line containing {BOX_DESCRIPTION is replaced whole by the box's
                    // lore lines, untranslated; if the box has no lore, the line is handled like
                    // any other.
                    if (string.contains("{BOX_DESCRIPTION") && description != null) {
                        lore.addAll(description);
                        continue;
                    }

                    String status = ConfigParser.getString(configValue);
                    if (status == null) status = "§c⚠ Placeholder is null";

                    string = string.replace("{STATUS_PLACEHOLDER}", status);

                    lore.add(GeneralPlaceholders.translate(player, box, string));
                }

                prebuilt.getItem().setName(title);
                prebuilt.getItem().setLore(lore);
                prebuilt.getItem().setType(instance.getType());
                prebuilt.getItem().setModel(box.getBoxSettings().model);

                final String head = box.getBoxSettings().head;
                final String translated = GeneralPlaceholders.translate(player, head);

                prebuilt.getItem().setHead(translated);

                // Merged stacks show the owned count as the item amount, e.g. 5 units make one
                // stack of 5.
                if (boxFilter == BoxFilter.MERGE_BOXES)
                    prebuilt.getItem().setAmount(boxes);

                // MenuEventOpenBoxes uses the boxId tag to find the box on click.
                prebuilt.addTag("boxId", box.getId());

                prebuilt.setSlot(layout.get(j));
                prebuilt.build();

                items.add(prebuilt);
            }
        }

        for (final ItemBuilder builder : menuItems) {
            // The next-page button appears while units remain past this page: with 10 slots and 25
            // units, page 2 gives 11 < 15 and page 3 gives 21 < 15, which hides it.
            final boolean flag = (page > 1
                    && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE))
                    || (minimum < boxesTotal - layout.size()
                    && builder.equalsTrigger(MenuTrigger.NEXT_PAGE));

            if (!flag) continue;

            builder.build();
            items.add(builder);
        }

        // The NO_BOXES item only appears when getBoxesAvailable() reports 0.
        if (playerData.getBoxesAvailable() == 0) {

            for (final ItemBuilder builder : menuItems) {

                if (!builder.equalsTrigger(OpenBoxesTrigger.NO_BOXES)) continue;

                builder.build();
                items.add(builder);
            }
        }

        for (final ItemBuilder builder : menuItems) {
            if (!builder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED)
                    && !builder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED)) continue;

            final boolean enabled = builder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
            final boolean disabled = builder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

            // The toggle matching the current filter is hidden: SHOW_ALL drops the ENABLED button
            // and MERGE_BOXES drops DISABLED, leaving the button that MenuEventOpenBoxes turns
            // into the other mode.
            if ((boxFilter == BoxFilter.SHOW_ALL && enabled)
                    || (boxFilter == BoxFilter.MERGE_BOXES && disabled)) continue;

            builder.build();
            items.add(builder);
        }

        // Items with any OpenBoxesTrigger, a page trigger or a merge trigger are handled above;
        // the rest are static and added as they are.
        outer:
        for (final ItemBuilder builder : menuItems) {

            for (final OpenBoxesTrigger trigger : OpenBoxesTrigger.values()) {
                if (builder.equalsTrigger(trigger)) continue outer;
            }

            if (builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) continue;
            if (builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) continue;

            if (builder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED)
                    || builder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED)) continue;

            builder.build();
            items.add(builder);
        }

        this.items.clear();
        this.items.addAll(items);

        Menu.clear(inventory, items);
    }

}
