/*
 * Renders a paged menu of craftable boxes by filling configured layout slots with one item per
 * box, each built from a BOX_INSTANCE template. It then adds page buttons, a no-boxes item and the
 * other configured items. Eligible boxes are ordered by their priority or by list order, and the
 * current page picks which run of them is shown. Each box item copies the box's material, model
 * and head, and shows a status line chosen by CraftPlaceholders. It also carries a "boxId" tag
 * that the click listener reads.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.config.files.menus.CraftBoxesMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.placeholders.CraftPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;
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

    public MenuCraftBoxes(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.CRAFT_BOXES;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);

        FileConfiguration config = getMenu().getConfig();
        if (config == null) return;

        List<ItemBuilder> itemBuilders = Menu.getItems(ItemDisplay.MENU, config, player, inventory);
        List<ItemBuilder> newList = new ArrayList<>();

        // Box slots are the positions Menu.getLayout finds for 'X' in the configured layout, and
        // their count is the number of boxes per page.
        List<Integer> layout = Menu.getLayout('X', ConfigParser.getStringList(CraftBoxesMenuValue.LAYOUT_BOX_LAYOUT));
        boolean sortBoxes = ConfigParser.getBoolean(CraftBoxesMenuValue.LAYOUT_SORT_BOXES);

        Map<Box, Integer> priorityMap = new HashMap<>();

        for (Box box : BoxManager.getList()) {
            // Only enabled boxes whose crafting settings allow crafting are listed; an empty map
            // later brings up the no-boxes item.
            if (box.getStatus() != BoxStatus.ENABLED) continue;

            if (!box.getCraftingSettings().canBeCrafted) continue;

            if (!sortBoxes) {
                // Without sorting, each box's value is its insertion position 0, 1, 2 and so on,
                // so list order is kept.
                priorityMap.put(box, priorityMap.size());
                continue;
            }

            int priority = box.getBoxSettings().priority;

            priorityMap.put(box, priority);
        }

        int index = -1;
        int slotIndex = -1;
        // With 10 layout slots, page 1 gives startIndex 0 and page 2 gives 11; the check below
        // skips entries whose index is under startIndex - 1, so page 2 begins at the eleventh box,
        // index 10.
        int startIndex = layout.size() * (page - 1);
        if (page > 1) startIndex++;

        for (Map.Entry<Box, Integer> entry : PluginUtils.valueSort(priorityMap).entrySet()) {
            Box box = entry.getKey();
            index++;

            if (index < startIndex - 1) continue;
            slotIndex++;

            // slotIndex is raised before this test, so it reaches layout.size() only when a box
            // remains beyond this page; that value later decides whether NEXT_PAGE is shown.
            if (slotIndex >= layout.size()) break;

            CraftPlaceholders.CraftPlaceholder placeholder = CraftPlaceholders.getPlaceholder(player, box);

            CraftBoxesMenuValue value = null;
            // Maps the box's craft status to the config key whose text replaces
            // {STATUS_PLACEHOLDER} in the lore.
            switch (placeholder) {
                case CLICK_TO_CRAFT -> value = CraftBoxesMenuValue.BOX_STATUS_CLICK_TO_CRAFT;
                case UNAVAILABLE -> value = CraftBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                case NO_PERMISSION -> value = CraftBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                case NOT_ENOUGH_DUST -> value = CraftBoxesMenuValue.BOX_STATUS_NOT_ENOUGH_DUST;
                case VAULT_IS_BUSY -> value = CraftBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
            }

            ItemBuilder itemTemplate = null;
            // The template is looked up again for every box; if several builders carry
            // BOX_INSTANCE, the last one wins.
            for (ItemBuilder builder : Menu.getItems(ItemDisplay.MENU, config, player, inventory)) {
                if (!builder.equalsTrigger(CraftBoxesTrigger.BOX_INSTANCE)) continue;
                itemTemplate = builder;
            }

            if (itemTemplate != null) {

                ItemStack box_item = BoxItemBuilder.getItem(player, box, true);
                ItemMeta box_item_meta = box_item.getItemMeta();
                // Skipping here still uses up a slot, because slotIndex was already advanced.
                if (box_item_meta == null) continue;

                String name = itemTemplate.getItem().getName();
                String name_parsed = GeneralPlaceholders.translate(player, box, name);

                List<String> lore = new ArrayList<>();
                for (String line : itemTemplate.getItem().getLore()) {
                    List<String> boxLore = box_item_meta.getLore();

                    // A template line containing "{BOX_DESCRIPTION" is replaced wholesale by the
                    // box item's lore; when that lore is null, the line is handled like any other.
                    if (line.contains("{BOX_DESCRIPTION") && boxLore != null) lore.addAll(boxLore);
                    else {
                        String placeholderMessage = ConfigParser.getString(value);

                        if (placeholderMessage == null) placeholderMessage = "§c⚠ Placeholder is null";

                        line = line.replace("{STATUS_PLACEHOLDER}", placeholderMessage);
                        line = GeneralPlaceholders.translate(player, box, line);
                        lore.add(line);
                    }
                }

                itemTemplate.getItem().setName(name_parsed);
                itemTemplate.getItem().setLore(lore);
                itemTemplate.getItem().setType(box_item.getType());

                itemTemplate.getItem().setModel(box.getBoxSettings().model);

                String head = box.getBoxSettings().head;
                String head_parsed = GeneralPlaceholders.translate(player, head);
                itemTemplate.getItem().setHead(head_parsed);

                // MenuEventCraftBoxes reads this tag to find the box to craft.
                itemTemplate.addTag("boxId", box.getId());

                int slot = layout.get(slotIndex);
                itemTemplate.setSlot(slot);
                itemTemplate.build();

                newList.add(itemTemplate);
            }
        }

        for (ItemBuilder builder : itemBuilders) {
            // Previous page appears from page 2 on, and next page only when the box loop stopped
            // on a box that did not fit.
            if (page > 1 && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) {
                builder.build();
                newList.add(builder);
                continue;
            }
            if (slotIndex >= layout.size() && builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) {
                builder.build();
                newList.add(builder);
                continue;
            }
        }

        if (priorityMap.isEmpty()) {
            for (ItemBuilder builder : itemBuilders) {
                if (!builder.equalsTrigger(OpenBoxesTrigger.NO_BOXES)) continue;
                builder.build();
                newList.add(builder);
            }
        }

        // The remaining configured items are drawn as they are; builders matching a
        // CraftBoxesTrigger or either page trigger are left out of this pass.
        loop:
        for (ItemBuilder builder : itemBuilders) {
            for (CraftBoxesTrigger trigger : CraftBoxesTrigger.values()) {
                if (builder.equalsTrigger(trigger)) continue loop;
            }
            if (builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) continue;
            if (builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) continue;

            builder.build();
            newList.add(builder);
        }

        items.clear();
        items.addAll(newList);
        Menu.clear(inventory, newList);
    }

    @Override
    public int getRows() {
        // The configured row count is capped at 6, and zero or a negative value falls back to 6: 8
        // gives 6, 0 gives 6 and 4 gives 4.
        int rows = Math.min(ConfigParser.getInt(CraftBoxesMenuValue.MENU_ROWS), 6);
        return rows <= 0 ? 6 : rows;
    }

    @Override
    public String getTitle() {
        // Page 1 or lower uses the plain title, and later pages use the paged title with {PAGE}
        // filled in; a missing entry yields a red warning.
        CraftBoxesMenuValue id = page <= 1 ? CraftBoxesMenuValue.MENU_TITLE : CraftBoxesMenuValue.TITLE_WITH_PAGES;
        String title = ConfigParser.getString(id);
        if (title != null) title = title.replace("{PAGE}", String.valueOf(page));
        return title == null ? "§c⚠ Title is null" : title;
    }
}
