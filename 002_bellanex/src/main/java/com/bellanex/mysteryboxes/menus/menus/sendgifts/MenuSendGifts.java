/*
 * Builds the contents of the send-gifts menu for one player, drawing either the boxes they hold as
 * gifts or the other online players, depending on their gifting state. update reads the slot
 * layouts from config and places one item per entry, paging with the inherited page field. It then
 * adds only the buttons that apply, followed by decoration items. It tags each box item with
 * "boxId" and each player item with "receiverId", and MenuEventSendGifts reads those tags when a
 * slot is clicked. Row count and title are recomputed from config and state, so the title switches
 * when the gifting step changes.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.SendGiftsMenuValue;
import com.bellanex.mysteryboxes.core.events.gifting.PlayerGifting;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.data.filters.BoxFilter;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.handlers.placeholders.GiftPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;
import com.bellanex.mysteryboxes.menus.menus.openboxes.OpenBoxesTrigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    public int getRows() {
        // This clamps the configured rows to a valid chest size. For example, 9 gives 6 and 0
        // gives 1.
        return Math.max(1, Math.min(6, ConfigParser.getInt(SendGiftsMenuValue.MENU_ROWS)));
    }

    @Override
    public String getTitle() {
        String placeholderPages = ConfigParser.getString(SendGiftsMenuValue.PLACEHOLDER_PAGES);
        // The title is chosen from the same gifting state that update branches on, so the gift and
        // receiver steps each show their own title.
        return Menu.parseTitle(ConfigParser.getString(playerData.getPlayerGifting().getGiftingState() == PlayerGifting.GiftingState.CHOOSE_GIFT ? SendGiftsMenuValue.MENU_GIFT_TITLE : SendGiftsMenuValue.MENU_RECEIVER_TITLE), placeholderPages, page);
    }

    @Override
    public void update() {
        // The title is refreshed before the config check. With no menu config the title still
        // follows the state, but the inventory contents stay as they were.
        Menu.updateTitle(player, this);
        FileConfiguration config = this.getMenu().getConfig();

        if (config == null) {
            return;
        }

        List<ItemBuilder> baseItems = Menu.getItems(config, player, inventory);
        List<ItemBuilder> itemList = new ArrayList<>();

        // Each layout becomes the list of slot positions marked 'X'. Its size is the number of
        // entries per page for that step.
        List<Integer> layout = Menu.parseLayout('X', ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_GIFT_LAYOUT));
        List<Integer> playerLayout = Menu.parseLayout('X', ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_PLAYER_LAYOUT));
        boolean sortGifts = ConfigParser.getBoolean(SendGiftsMenuValue.LAYOUT_SORT_GIFTS);
        PlayerGifting playerGifting = playerData.getPlayerGifting();
        BoxFilter boxFilter = playerData.getBoxFilter();

        if (playerGifting.getGiftingState() == PlayerGifting.GiftingState.CHOOSE_GIFT) {
            // Maps each listed box to its sort key for PluginUtils.valueSort.
            HashMap<Box, Integer> boxes = new HashMap<>();

            for (Box box :  BoxManager.getList()) {
                int gifts = playerData.getGifts(box.getId());

                // Only enabled boxes of which the player holds a non-zero gift count are listed.
                if (box.getStatus() != BoxStatus.ENABLED || gifts == 0) {
                    continue;
                }

                // Don't sort boxes
                if (!sortGifts) {
                    // Without sorting, the key is the running map size, so each box gets its
                    // position in BoxManager's list. With sorting, it gets its priority.
                    boxes.put(box, boxes.size());
                    continue;
                }

                // Sort boxes by priority
                boxes.put(box, box.getBoxSettings().priority);
            }

            int entryIndex = -1;
            int slotIndex = -1;
            // Paging, traced with 7 layout slots. On page 1, start is 0 and nothing is skipped. On
            // page 2, start is 8, so entries 0 to 6 are skipped (index < 7) and entry 7 lands in
            // the first slot. The net effect is that entries before layout.size() × (page − 1) are
            // skipped.
            int start = layout.size() * (page - 1);

            if (page > 1) {
                start ++;
            }

            // Counted over the listed boxes: one per box in merge mode, otherwise the
            // sum of the amounts. Only the next-page check uses it.
            int totalGifts = 0;

            for (Box listedBox : boxes.keySet()) {
                int amount = playerData.getGifts(listedBox.getId());

                if (boxFilter == BoxFilter.MERGE_BOXES) {
                    totalGifts ++;
                } else {
                    totalGifts += amount;
                }
            }

            // Boxes are drawn in this order. totalGifts above does not depend on the order.
            Set<Map.Entry<Box, Integer>> sortedBoxes = PluginUtils.valueSort(boxes).entrySet();

            for (Map.Entry<Box, Integer> entry : sortedBoxes) {
                Box box = entry.getKey();
                int amount = playerData.getGifts(box.getId());
                // In merge mode a box fills one slot, with its count shown as the stack amount.
                // Otherwise it fills one slot per gift. For example, 3 gifts of one box take 3
                // slots.
                int entriesForBox = boxFilter == BoxFilter.MERGE_BOXES ? 1 : amount;

                for (int i = 0; i < entriesForBox; i ++) {
                    entryIndex ++;
                    // entryIndex is a running index across all boxes, not per box.
                    if (entryIndex < start - 1) {
                        continue;
                    }

                    slotIndex ++;
                    // This break only leaves the per-gift loop, but slotIndex stays past the
                    // layout, so every later box breaks at once.
                    if (slotIndex >= layout.size()) {
                        break;
                    }

                    // The status depends only on the player and the box, so every entry of the
                    // same box shows the same status line.
                    GiftPlaceholders.GiftPlaceholder status = GiftPlaceholders.getPlaceholder(player, box);
                    SendGiftsMenuValue statusPlaceholder = null;

                    switch (status) {
                        case CLICK_TO_GIFT:
                            statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_CLICK_TO_GIFT;
                            break;
                        case NO_PERMISSION:
                            statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_NO_PERMISSION;
                            break;
                        case UNAVAILABLE:
                            statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_UNAVAILABLE;
                            break;
                        default:
                            break;
                    }

                    ItemBuilder boxInstance = null;

                    // The item list is fetched from config again for each entry, and the last item
                    // matching the box-instance trigger is used.
                    for (ItemBuilder itemBuilder : Menu.getItems(config, player, inventory)) {
                        if (itemBuilder.equalsTrigger(OpenBoxesTrigger.BOX_INSTANCE)) {
                            boxInstance = itemBuilder;
                        }
                    }

                    // slotIndex has already advanced, so a skipped entry leaves its layout slot
                    // empty.
                    if (boxInstance == null) {
                        continue;
                    }

                    // Get display item
                    ItemStack boxDisplay = box.getItem(player, true);
                    // The box's own display item supplies the material and the description lore
                    // for the entry.
                    ItemMeta meta = boxDisplay.getItemMeta();

                    // Continue if meta is null
                    if (meta == null) {
                        continue;
                    }

                    // Name
                    String name = boxInstance.getStackBuilder().getName();
                    name = GeneralPlaceholders.translate(player, box, name);

                    // Lore
                    List<String> lore = new ArrayList<>();

                    // Start translating lore
                    for (String loreLine : boxInstance.getStackBuilder().getLore()) {
                        // A template line containing "{BOX_DESCRIPTION" is replaced by the whole
                        // display lore. If the display item has no lore, that line goes through
                        // the status and placeholder translation like any other line.
                        List<String> displayItemLore = meta.getLore();

                        // Contains BOX_DESCRIPTION
                        if (loreLine.contains("{BOX_DESCRIPTION") && displayItemLore != null) {
                            lore.addAll(displayItemLore);
                            continue;
                        }

                        // Statuses
                        String stringPlaceholder = ConfigParser.getString(statusPlaceholder);

                        // A status without a mapped config value, or with a missing one, shows a
                        // fallback warning line instead of failing the replace.
                        if (stringPlaceholder == null) {
                            stringPlaceholder = "§c⚠ Placeholder is null";
                        }

                        loreLine = loreLine.replace("{STATUS_PLACEHOLDER}", stringPlaceholder);
                        lore.add(GeneralPlaceholders.translate(player, box, loreLine));
                    }

                    // Set values
                    boxInstance.getStackBuilder().setName(name);
                    boxInstance.getStackBuilder().setLore(lore);
                    boxInstance.getStackBuilder().setType(boxDisplay.getType());
                    boxInstance.getStackBuilder().setModel(box.getBoxSettings().model);

                    // Head
                    String head = box.getBoxSettings().head;
                    head = GeneralPlaceholders.translate(player, head);

                    boxInstance.getStackBuilder().setHead(head);

                    // Merge boxes
                    if (boxFilter == BoxFilter.MERGE_BOXES) {
                        // The stack amount is set only when merging. The "boxId" tag added next is
                        // what processGift reads on click.
                        boxInstance.getStackBuilder().setAmount(amount);
                    }

                    // Add box id
                    boxInstance.addTag("boxId", box.getId());

                    // Set slot position
                    boxInstance.setSlot(layout.get(slotIndex));
                    // Each layout position is used at most once, because slotIndex only grows and
                    // stops at the layout size.
                    boxInstance.build();
                    itemList.add(boxInstance);

                }

            }

            // Start translating items
            for (ItemBuilder itemBuilder : baseItems) {
                // Buttons come from the base config items and are kept or dropped according to
                // state, filter and page.
                boolean triggerMergeBoxesEnabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
                boolean triggerMergeBoxesDisabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

                // Don't show "Merge boxes: enabled"
                if (boxFilter == BoxFilter.SHOW_ALL && triggerMergeBoxesEnabled) {
                    continue;
                }

                // Don't show "Merge boxes: disabled"
                if (boxFilter == BoxFilter.MERGE_BOXES && triggerMergeBoxesDisabled) {
                    continue;
                }

                // The no-gifts item appears only when no box was listed at all.
                boolean triggerNoGifts = itemBuilder.equalsTrigger(SendGiftsTrigger.NO_GIFTS);

                // No gifts
                if (triggerNoGifts && !sortedBoxes.isEmpty()) {
                    continue;
                }

                boolean triggerPreviousPage = itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);

                // Previous page
                if (triggerPreviousPage && page <= 1) {
                    continue;
                }

                // Next page is hidden once this page's slots cover every entry. With 7 slots on
                // page 1, 7 entries hide it and 8 show it.
                boolean triggerNextPage = itemBuilder.equalsTrigger(MenuTrigger.NEXT_PAGE);

                // Next page
                if (triggerNextPage && layout.size() * page >= totalGifts) {
                    continue;
                }

                // Don't update null slots
                if (!triggerNoGifts && !triggerPreviousPage && !triggerNextPage && !triggerMergeBoxesEnabled && !triggerMergeBoxesDisabled) {
                    // Any other base item is left out here, and the decoration loop below adds the
                    // ones that qualify.
                    continue;
                }

                itemBuilder.build();
                itemList.add(itemBuilder);
            }
        }

        if (playerGifting.getGiftingState() == PlayerGifting.GiftingState.CHOOSE_RECEIVER) {
            // The viewing player is removed, so nobody can pick themselves as receiver.
            List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
            players.remove(player);

            int entryIndex = -1;
            int slotIndex = -1;
            // This uses the same paging scheme as the gift step, with the player layout's size as
            // the page length.
            int start = playerLayout.size() * (page - 1);

            if (page > 1) {
                start ++;
            }

            Box box = playerGifting.getChosenGift();

            for (Player listPlayer : players) {
                entryIndex ++;
                if (entryIndex < start - 1) {
                    continue;
                }

                slotIndex ++;
                // Leaving the loop at the first entry past the last slot keeps playerLayout.get in
                // range.
                if (slotIndex == playerLayout.size()) {
                    break;
                }

                ItemBuilder receiverInstance = null;

                for (ItemBuilder itemBuilder : Menu.getItems(config, player, inventory)) {
                    if (itemBuilder.equalsTrigger(SendGiftsTrigger.RECEIVER_INSTANCE)) {
                        receiverInstance = itemBuilder;
                    }
                }

                if (receiverInstance == null) {
                    continue;
                }

                // Base stack builder
                StackBuilder stackBuilder = receiverInstance.getStackBuilder();

                // Translate name
                String nameTranslation = GeneralPlaceholders.translate(listPlayer, box, stackBuilder.getName());
                // The name is translated with the listed player as the subject, while the lore
                // below is translated with the viewing player.
                nameTranslation = nameTranslation.replace("{RECEIVER}", listPlayer.getName());
                stackBuilder.setName(nameTranslation);

                // Translate lore
                List<String> loreTranslation = new ArrayList<>();

                for (String line : stackBuilder.getLore ()) {
                    line = line.replace("{RECEIVER}", listPlayer.getName());
                    loreTranslation.add(GeneralPlaceholders.translate(player, box, line));
                }

                stackBuilder.setLore(loreTranslation);

                // Add receiver id
                receiverInstance.addTag("receiverId", listPlayer.getUniqueId().toString());

                // Set slot position
                receiverInstance.setSlot(playerLayout.get(slotIndex));
                // The "receiverId" tag carries the listed player's UUID string, which
                // processReceiver turns back into a Player.
                receiverInstance.build();
                itemList.add(receiverInstance);
            }

            // Start translating items
            for (ItemBuilder itemBuilder : baseItems) {
                // The merge toggles have no meaning when choosing a receiver, so both are hidden
                // in this step.
                boolean triggerMergeBoxesEnabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_ENABLED);
                boolean triggerMergeBoxesDisabled = itemBuilder.equalsTrigger(MenuTrigger.MERGE_BOXES_DISABLED);

                // Don't show "Merge boxes: enabled" nor "Merge boxes: disabled"
                if (triggerMergeBoxesEnabled || triggerMergeBoxesDisabled) {
                    continue;
                }

                boolean triggerNoPlayers = itemBuilder.equalsTrigger(SendGiftsTrigger.NO_PLAYERS);

                // No players
                if (triggerNoPlayers && !players.isEmpty()) {
                    continue;
                }

                boolean triggerPreviousPage = itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);

                // Previous page
                if (triggerPreviousPage && page <= 1) {
                    continue;
                }

                // The next-page check is made against the online player count minus the viewer,
                // the same list that the slots were filled from.
                boolean triggerNextPage = itemBuilder.equalsTrigger(MenuTrigger.NEXT_PAGE);

                // Next page
                if (triggerNextPage && playerLayout.size() * page >= players.size()) {
                    continue;
                }

                // Don't update null slots
                if (!triggerNoPlayers && !triggerPreviousPage && !triggerNextPage) {
                    continue;
                }

                itemBuilder.build();
                itemList.add(itemBuilder);
            }
        }

        // Decoration items
        for (ItemBuilder itemBuilder : baseItems) {
            // Decorations are added in both steps, after the state-specific items.
            if (!MenuTrigger.isDecorationItem(itemBuilder, SendGiftsTrigger.class)) {
                continue;
            }

            itemBuilder.build();
            itemList.add(itemBuilder);
        }

        // items is replaced by exactly what this pass built, so entries from the previous state or
        // page do not carry over.
        items.clear();
        items.addAll(itemList);
        Menu.clearItems(inventory, itemList);
    }

}
