/*
 * Draws the send-gifts menu for one viewer, with contents that depend on the GiftingData step that
 * the click listener advances. In the choose-gift step it lists each enabled box the viewer has
 * gifts for, either one item per gift or one stacked item per box, and tags each item with boxId.
 * In the choose-receiver step it lists online players, tagged with receiverId. Both steps page
 * through their layout slots with the same offset rule and show page arrows only when another page
 * exists. After that, every configured item that is not a send-gifts trigger, arrow or merge
 * toggle is added, and the built list replaces the menu's items.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.SendGiftsMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.BoxFilter;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.settings.GiftingData;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.GiftPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemData;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;
import com.bellanex.mysteryboxes.menus.menus.openboxes.OpenBoxesTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.PluginUtils;

public class MenuSendGifts extends MenuBuilder implements Listener {

    public MenuSendGifts(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.SEND_GIFTS;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);
        FileConfiguration config = this.getMenu().getConfig();
        // Without a config file nothing is rebuilt, and the previously built items stay in place.
        if (config == null) {
            return;
        }

        List<ItemBuilder> originalItems = Menu.getItems(ItemDisplay.MENU, config, player, this.inventory);
        List<ItemBuilder> items = new ArrayList<>();
        // The gift list and the player list each use their own layout, read with the character
        // 'X'. The number of positions in each layout sets how many entries fit on a page.
        List<Integer> layout = Menu.getLayout('X', ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_GIFT_LAYOUT));
        List<Integer> playerLayout = Menu.getLayout('X', ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_PLAYER_LAYOUT));
        boolean sortItems = ConfigParser.getBoolean(SendGiftsMenuValue.LAYOUT_SORT_GIFTS);
        boolean unlockEnabled = ConfigParser.getBoolean(ConfigValue.UNLOCK_GIFTS);

        GiftingData giftingData = playerData.getGiftingData();
        BoxFilter boxFilter = playerData.getBoxFilter();

        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) {
            Map<Box, Integer> tempMap = new HashMap<>(); // includes all available boxes
            for (Box b : BoxManager.getList()) {
                int gifts = playerData.getGifts(b);
                // With unlocking on, a box with zero gifts counts as one, so every enabled box is
                // listed and can be gifted.
                if (unlockEnabled && gifts == 0) {
                    gifts = 1;
                }

                if (b.getStatus() == BoxStatus.ENABLED && gifts != 0) {
                    // The map value is what PluginUtils.valueSort works with. Without sorting it
                    // is the insertion position 0, 1, 2… in BoxManager order; with sorting it is
                    // the box's configured priority.
                    if (!sortItems) {
                        tempMap.put(b, tempMap.size());
                    } else {
                        tempMap.put(b, b.getBoxSettings().priority); // sorts by priority
                    }
                }
            }

            int index = -1;
            int layoutIndex = -1;
            // Page 1 gives offset 0. With 10 slots, page 2 gives 11, and the skip test below
            // (index < 10) drops the first ten entries. The increment cancels the minus one in
            // that test.
            int slotOffset = layout.size()*(page-1);
            if (page > 1) {
                slotOffset++; // shifted by one after the first page
            }
            // size only decides whether the next arrow is shown. It is counted over the listed
            // boxes (one per box when merged, one per gift otherwise).
            int size = 0;
            Map<Box, Integer> boxGifts = playerData.getGifts();
            for (Box b : tempMap.keySet()) {
                int gifts = playerData.getGifts(b);
                if (unlockEnabled && gifts == 0) {
                    gifts = 1;
                }

                if (boxFilter == BoxFilter.MERGE_BOXES) {
                    size++;
                } else {
                    size += gifts;
                }
            }

            // From here on the entries come from the sorted map; tempMap was only used to collect
            // the boxes and count size.
            Map<Box, Integer> map = PluginUtils.valueSort(tempMap);

            for (Map.Entry<Box, Integer> entry : map.entrySet()) {
                Box box = entry.getKey();
                int gifts = playerData.getGifts(box);
                if (unlockEnabled && gifts == 0) {
                    gifts = 1;
                }

                // When merged, each box is one entry; otherwise a box with 3 gifts yields three
                // identical entries, each taking its own slot.
                for (int i = 0; i < (boxFilter == BoxFilter.MERGE_BOXES ? 1 : gifts); i++) {
                    index++;
                    if (index < slotOffset-1) {
                        continue;
                    }

                    layoutIndex++;

                    // This break only leaves the per-gift loop. Each later box still increments
                    // index and layoutIndex and then hits this break at once.
                    if (layoutIndex >= layout.size()) {
                        break;
                    }

                    GiftPlaceholders.GiftPlaceholder permissionPlaceholder = GiftPlaceholders.getPlaceholder(player, box);

                    SendGiftsMenuValue placeholder = null;
                    // The status text for the box lore is chosen from the viewer's relation to the
                    // box.
                    switch(permissionPlaceholder) {
                        case CLICK_TO_GIFT:
                            placeholder = SendGiftsMenuValue.BOX_STATUS_CLICK_TO_GIFT;
                            break;
                        case UNAVAILABLE:
                            placeholder = SendGiftsMenuValue.BOX_STATUS_UNAVAILABLE;
                            break;
                        case NO_PERMISSION:
                            placeholder = SendGiftsMenuValue.BOX_STATUS_NO_PERMISSION;
                            break;
                        default: break;
                    }

                    ItemBuilder boxInstanceItem = null;
                    // A fresh list is fetched for each entry instead of reusing originalItems. The
                    // last item with the BOX_INSTANCE trigger is used, and if none is configured
                    // no box entries are drawn.
                    for (ItemBuilder boxInstance : Menu.getItems(ItemDisplay.MENU, config, player, this.inventory)) {
                        if (boxInstance.equalsTrigger(OpenBoxesTrigger.BOX_INSTANCE)) {
                            boxInstanceItem = boxInstance;
                        }
                    }
                    if (boxInstanceItem == null) {
                        continue;
                    }

                    ItemStack item = BoxItemBuilder.getItem(player, box, true);

                    ItemMeta itemMeta = item.getItemMeta();
                    if (itemMeta == null) {
                        continue;
                    }

                    // placeholders are translated first
                    String boxName = boxInstanceItem.getItem().getName();
                    boxName = GeneralPlaceholders.translate(player, box, boxName);
                    List<String> boxLore = new ArrayList<>();
                    for (String line : boxInstanceItem.getItem().getLore()) {
                        List<String> description = itemMeta.getLore();
                        // A line containing {BOX_DESCRIPTION is replaced as a whole by the lore of
                        // the box's own item, not just at the placeholder.
                        if (line.contains("{BOX_DESCRIPTION") && description != null) {
                            boxLore.addAll(description);
                            continue;
                        }

                        String statusPlaceholder = ConfigParser.getString(placeholder);
                        if (statusPlaceholder == null) {
                            statusPlaceholder = "§c⚠ Placeholder is null";
                        }

                        line = line.replace("{STATUS_PLACEHOLDER}", statusPlaceholder);
                        boxLore.add(GeneralPlaceholders.translate(player, box, line));
                    }

                    boxInstanceItem.getItem().setName(boxName);
                    boxInstanceItem.getItem().setLore(boxLore);
                    boxInstanceItem.getItem().setType(item.getType());
                    boxInstanceItem.getItem().setModel(box.getBoxSettings().model);
                    String headValue = box.getBoxSettings().head;
                    headValue = GeneralPlaceholders.translate(player, headValue);
                    boxInstanceItem.getItem().setHead(headValue);
                    // Only merged entries show the gift count as the stack size, so 3 gifts give
                    // one item with amount 3.
                    if (boxFilter == BoxFilter.MERGE_BOXES) {
                        boxInstanceItem.getItem().setAmount(gifts);
                    }

                    // The boxId tag is what the click listener reads to store the chosen gift.
                    boxInstanceItem.addTag("boxId", box.getId());
                    boxInstanceItem.setSlot(layout.get(layoutIndex));

                    boxInstanceItem.build();
                    items.add(boxInstanceItem);
                }
            }

            for (ItemBuilder item : originalItems) {
                boolean itemEnabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);

                // Each merge toggle is hidden in the mode it would switch to. In SHOW_ALL the
                // disabled button shows, and in MERGE_BOXES the enabled one shows.
                if (boxFilter == BoxFilter.SHOW_ALL && itemEnabled) {
                    continue;
                }

                boolean itemDisabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

                if (boxFilter == BoxFilter.MERGE_BOXES && itemDisabled) {
                    continue;
                }

                boolean noGifts = item.equalsTrigger(SendGiftsTrigger.NO_GIFTS);
                // The no-gifts item appears only when no box made it into the list.
                if (noGifts && !map.isEmpty()) {
                    continue;
                }

                boolean previousPage = item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
                if (previousPage && page <= 1) {
                    continue;
                }

                boolean nextPage = item.equalsTrigger(MenuTrigger.NEXT_PAGE);
                // With 10 slots and size 25, page 2 ends at 20 < 25, so the arrow shows. Page 3
                // ends at 30 ≥ 25 and hides it after showing entries 20 to 24.
                if (nextPage && layout.size()*page >= size) {
                    continue;
                }

                // Only the control items checked above are added here; all other configured items
                // are added by the final loop.
                if (noGifts || previousPage || nextPage || itemEnabled || itemDisabled) {
                    item.build();
                    items.add(item);
                }
            }
        }

        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_RECEIVER) {
            int index = -1;
            int layoutIndex = -1;
            // The list holds every online player, the viewer included, in the order Bukkit returns
            // them.
            List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());

            // Same paging rule as the gift list: with 5 slots, page 2 has offset 6 and starts at
            // the sixth player.
            int slotOffset = playerLayout.size()*(page-1);
            if (page > 1) {
                slotOffset++; // shifted by one after the first page
            }

            Box chosenGift = giftingData.getChosenGift();
            for (Player p : players) {
                index++;
                if (index < slotOffset-1) {
                    continue;
                }

                layoutIndex++;

                // Unlike the gift list, this loop is flat, so reaching the layout size ends it.
                if (layoutIndex == playerLayout.size()) {
                    break;
                }

                ItemBuilder receiverInstanceItem = null;
                for (ItemBuilder receiverInstance : Menu.getItems(ItemDisplay.MENU, config, player, this.inventory)) {
                    if (receiverInstance.equalsTrigger(SendGiftsTrigger.RECEIVER_INSTANCE)) {
                        receiverInstanceItem = receiverInstance;
                    }
                }
                if (receiverInstanceItem == null) {
                    continue;
                }

                ItemData displayItem = receiverInstanceItem.getItem();
                // The name is translated for the receiver p, while the lore lines below are
                // translated for the viewer.
                displayItem.setName(GeneralPlaceholders.translate(p, chosenGift, displayItem.getName()));
                displayItem.setName(displayItem.getName().replace("{RECEIVER}", p.getName()));
                List<String> lore = new ArrayList<>();
                for (String line : displayItem.getLore()) {
                    line = line.replace("{RECEIVER}", p.getName());
                    lore.add(GeneralPlaceholders.translate(player, chosenGift, line));
                }
                displayItem.setLore(lore);

                // The receiverId tag carries the UUID string that the click listener turns back
                // into an online player.
                receiverInstanceItem.addTag("receiverId", p.getUniqueId().toString());
                receiverInstanceItem.setSlot(playerLayout.get(layoutIndex));

                receiverInstanceItem.build();
                items.add(receiverInstanceItem);
            }

            for (ItemBuilder item : originalItems) {
                boolean itemEnabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
                boolean itemDisabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

                // The merge toggles are never shown while a receiver is being chosen.
                if (itemEnabled || itemDisabled) {
                    continue;
                }

                boolean noPlayers = item.equalsTrigger(SendGiftsTrigger.NO_PLAYERS);
                if (noPlayers && players.size() > 0) {
                    continue;
                }

                boolean previousPage = item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
                if (previousPage && page <= 1) {
                    continue;
                }

                boolean nextPage = item.equalsTrigger(MenuTrigger.NEXT_PAGE);
                // With 5 slots and 7 players, page 1 ends at 5 < 7 and shows the arrow, while page
                // 2 ends at 10 ≥ 7 and hides it.
                if (nextPage && playerLayout.size()*page >= players.size()) {
                    continue;
                }

                if (noPlayers || previousPage || nextPage) {
                    item.build();
                    items.add(item);
                }
            }
        }

        for (ItemBuilder item : originalItems) {
            // Items matching any SendGiftsTrigger, the arrows and the toggles were handled by the
            // state branches above. Everything else is added here in both steps.
            boolean notIgnored = Arrays.stream(SendGiftsTrigger.values()).anyMatch(item::equalsTrigger);
            boolean previousPage = item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
            boolean nextPage = item.equalsTrigger(MenuTrigger.NEXT_PAGE);
            boolean itemEnabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
            boolean itemDisabled = item.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

            if (notIgnored || previousPage || nextPage || itemEnabled || itemDisabled) {
                continue;
            }

            item.build();
            items.add(item);
        }

        // The built list replaces the menu's items in full, so entries from the previous step or
        // page are dropped.
        this.items.clear();
        this.items.addAll(items);
        Menu.clear(inventory, items);
    }

    @Override
    public int getRows() {
        // The configured row count is capped at 6, and 0 or negative values fall back to 6; for
        // example, 8 gives 6 and 3 gives 3.
        int rows = Math.min(ConfigParser.getInt(SendGiftsMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }
        return rows;
    }

    @Override
    public String getTitle() {
        GiftingData giftingData = playerData.getGiftingData();

        // Any state other than CHOOSE_GIFT uses the receiver titles.
        SendGiftsMenuValue title = (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) ? SendGiftsMenuValue.TITLE_GIFT : SendGiftsMenuValue.TITLE_RECEIVER;
        SendGiftsMenuValue titleWithPages = (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) ? SendGiftsMenuValue.TITLE_WITH_PAGES_GIFT : SendGiftsMenuValue.TITLE_WITH_PAGES_RECEIVER;

        // Pages after the first use the variant with pages, where {PAGE} is replaced by the page
        // number.
        if (page > 1) {
            title = titleWithPages;
        }

        String value = ConfigParser.getString(title);
        if (value != null) {
            value = value.replace("{PAGE}", String.valueOf(page));
        }
        if (value == null) value = "§c⚠ Title is null";
        return value;
    }
}
