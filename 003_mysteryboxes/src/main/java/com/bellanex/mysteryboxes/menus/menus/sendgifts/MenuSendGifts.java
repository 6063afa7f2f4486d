/*
 * Builds a paged chest menu for sending mystery-box gifts to other online players, in two stages
 * picked by the player's GiftingData state: choosing which box to gift, then choosing a receiver.
 * open records the player, creates an inventory sized and titled from config, registers this menu
 * in the player's MenuData and then calls update. update fills the gift or receiver slots from the
 * configured layout slot lists for the current page, then adds the control items and every other
 * configured item. The page number lives in this object, and getTitle reads both it and the
 * gifting state, so update reopens the inventory whenever the shown title no longer matches. The
 * fields are set in open, which has to run before update or getTitle.
 */
package com.bellanex.mysteryboxes.menus.menus.sendgifts;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.SendGiftsMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.core.placeholders.GiftPlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItem;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuOpenBoxes;
import com.bellanex.mysteryboxes.playerdata.gifting.GiftingData;
import com.bellanex.mysteryboxes.playerdata.gifting.GiftingDataManager;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuSendGifts implements MenuInterface, Listener {
    /**
     * Trigger names carried by config items; update places items with these triggers itself and
     * leaves them out of the plain item pass at its end.
     */
    public enum SendGiftsTrigger {
        NO_GIFTS,
        BOX_INSTANCE,
        NO_PLAYERS,
        RECEIVER
    }

    @Override
    public void open(Player player) {
        this.player = player;

        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Row count is capped at 6 and a zero or negative value falls back to 6, so the inventory
        // size rows * 9 is always between 9 and 54.
        int rows = Math.min(ConfigParser.getInt(SendGiftsMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }

        String title = getTitle();
        // The previous type is read before MenuData is changed below, because it decides whether
        // the gifting progress is reset.
        MenuType previousType = menuData.getCurrentType();
        inventory = Bukkit.createInventory(null, rows * 9, title);

        player.openInventory(inventory);

        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousType);
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.SEND_GIFTS);

        // Coming from any other menu type clears the gifting data so the flow starts over;
        // reopening from within this menu, as on a page or stage change, keeps it.
        if (previousType != MenuType.SEND_GIFTS) {
            GiftingDataManager.removeData(player.getUniqueId());
        }

        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.SEND_GIFTS.getConfig();
        if (config == null) {
            return;
        }

        GiftingData giftingData = GiftingDataManager.getData(player);

        // A title is fixed when the inventory is created, so when the page or gifting stage
        // changes what getTitle returns, the menu is opened again with a new inventory.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> items = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory);
        List<MenuItemBuilder> addedItems = new ArrayList<>();
        List<Integer> skipSlots = new ArrayList<>();

        List<Integer> giftLayout = MenuUtils.getLayout(ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_GIFT_LAYOUT));
        List<Integer> playerLayout = MenuUtils.getLayout(ConfigParser.getStringList(SendGiftsMenuValue.LAYOUT_PLAYER_LAYOUT));
        boolean sortGifts = ConfigParser.getBoolean(SendGiftsMenuValue.LAYOUT_SORT_GIFTS);
        boolean mergeGifts = ConfigParser.getBoolean(SendGiftsMenuValue.LAYOUT_MERGE_GIFTS);
        boolean unlockGifts = ConfigParser.getBoolean(ConfigValue.UNLOCK_GIFTS);

        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT) {
            // Keys give the display order: insertion order, re-keyed by box priority when sorting
            TreeMap<Integer, Box> boxMap = new TreeMap<>();
            for (Box box : BoxManager.getBoxList()) {
                int gifts = playerData.getGifts(box);
                // With unlocked gifts a box the player owns none of counts as one gift, so every
                // enabled box is listed; otherwise boxes with zero gifts are skipped.
                if (unlockGifts && gifts == 0) {
                    gifts = 1;
                }

                if (box.getBoxStatus() == Box.BoxStatus.ENABLED) {
                    if (gifts != 0) {
                        if (!sortGifts) {
                            boxMap.put(boxMap.isEmpty() ? 0 : boxMap.lastKey() + 1, box);
                        } else {
                            // With sorting on, boxes are added in list order and ordered by
                            // priority after this loop.
                            boxMap.put(boxMap.isEmpty() ? 0 : boxMap.lastKey() + 1, box);
                        }
                    }
                }
            }

            if (sortGifts) {
                List<Box> sortedBoxes = new ArrayList<>(boxMap.values());
                // List.sort is stable, so boxes with equal priority keep their list order, and
                // lower priority values come first; the keys are then renumbered from 0.
                sortedBoxes.sort(Comparator.comparingInt(sortedBox -> sortedBox.getBoxSettings().priority));
                boxMap.clear();
                for (Box sortedBox : sortedBoxes) {
                    boxMap.put(boxMap.size(), sortedBox);
                }
            }

            // Page p shows entries from index size * (p - 1): with 10 slots, page 1 has start 0
            // and accepts i >= -1, so index 0 on; page 2 has start 11 and accepts i >= 10. The +1
            // here and the -1 in the test cancel out.
            int i = -1;
            int taken = -1;
            int start = giftLayout.size() * (page - 1);
            if (page > 1) {
                start += 1;
            }

            // Counts the listed boxes in boxMap and is used only to decide
            // whether the next-page button shows. Merged mode counts one per box, otherwise one
            // per gift.
            int maxGifts = 0;
            for (Box box : boxMap.values()) {
                int gifts = playerData.getGifts(box);
                if (unlockGifts && gifts == 0) {
                    gifts = 1;
                }

                if (mergeGifts) {
                    maxGifts += 1;
                } else {
                    maxGifts += gifts;
                }
            }

            // Without merging, a box with 3 gifts takes three consecutive slots; with merging it
            // takes one. i counts every entry across all pages, taken counts those placed on this
            // page.
            for (Map.Entry<Integer, Box> entry : boxMap.entrySet()) {
                Box box = entry.getValue();

                int gifts = playerData.getGifts(box);
                if (unlockGifts && gifts == 0) {
                    gifts = 1;
                }

                for (int k = 0; k < (!mergeGifts ? gifts : 1); k++) {
                    i += 1;
                    if (i >= start - 1) {
                        taken += 1;
                        if (taken >= giftLayout.size()) {
                            // This break only leaves the per-gift loop; each later box reaches it
                            // at once because taken keeps rising, so nothing is placed past the
                            // last layout slot.
                            break;
                        }

                        GiftPlaceholders.GiftPlaceholder placeholder = GiftPlaceholders.getPlaceholder(player, box);

                        // Placeholder states outside the three cases below leave statusPlaceholder
                        // null.
                        SendGiftsMenuValue statusPlaceholder = null;
                        switch (placeholder) {
                            case CLICK_TO_GIFT -> statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_CLICK_TO_GIFT;
                            case UNAVAILABLE -> statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_UNAVAILABLE;
                            case NO_PERMISSION -> statusPlaceholder = SendGiftsMenuValue.BOX_STATUS_NO_PERMISSION;
                        }

                        MenuItemBuilder itemBuilder = null;
                        // A new getItems call is made for each slot, and the last item matching
                        // the box-instance trigger becomes the template that is then rewritten
                        // with this box's name, lore, material, heads and slot.
                        for (MenuItemBuilder item : MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory)) {
                            if (item.equalsTrigger(MenuOpenBoxes.OpenBoxesTrigger.BOX_INSTANCE)) {
                                itemBuilder = item;
                            }
                        }

                        if (itemBuilder != null) {
                            ItemStack itemStack = BoxItemBuilder.getItem(player, box, true);
                            ItemMeta itemMeta = itemStack.getItemMeta();

                            if (itemMeta != null) {
                                String name = itemBuilder.getMenuItem().getName();
                                String translatedName = GeneralPlaceholders.translate(player, box, name);

                                List<String> lore = new ArrayList<>();
                                for (String lines : itemBuilder.getMenuItem().getLore()) {
                                    List<String> itemLore = itemMeta.getLore();
                                    // A lore line containing {BOX_DESCRIPTION is replaced by the
                                    // box item's whole lore; if that item has no lore, the line is
                                    // handled like any other line.
                                    if (lines.contains("{BOX_DESCRIPTION") && itemLore != null) {
                                        lore.addAll(itemLore);
                                    } else {
                                        // Every other line gets the configured status text for
                                        // {STATUS_PLACEHOLDER}, or a visible warning text when the
                                        // config value is missing, before general placeholders are
                                        // translated.
                                        String placeholderString = ConfigParser.getString(statusPlaceholder);
                                        if (placeholderString == null) {
                                            placeholderString = "§c⚠ Placeholder is null";
                                        }

                                        String replacedString = lines.replace("{STATUS_PLACEHOLDER}", placeholderString);
                                        lore.add(GeneralPlaceholders.translate(player, box, replacedString));
                                    }
                                }

                                itemBuilder.getMenuItem().setName(translatedName);
                                itemBuilder.getMenuItem().setLore(lore);
                                itemBuilder.getMenuItem().setType(itemStack.getType());
                                itemBuilder.getMenuItem().setPlayerHead(box.getBoxSettings().playerHead);
                                itemBuilder.getMenuItem().setCustomHead(box.getBoxSettings().customHead);
                                // The boxId tag records which box this item stands for, and its
                                // slot is the layout slot for this position on the page.
                                itemBuilder.addTag("boxId", box.getBoxId());
                                itemBuilder.setSlot(giftLayout.get(taken));
                                itemBuilder.build();

                                addedItems.add(itemBuilder);
                            }
                        }
                    }
                }
            }

            // Only the three control items are built here: NO_GIFTS only when no box is listed,
            // the previous-page button only from page 2 on.
            for (MenuItemBuilder item : items) {
                if (item.equalsTrigger(SendGiftsTrigger.NO_GIFTS)) {
                    if (boxMap.size() > 0) {
                        continue;
                    }
                }

                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)) {
                    if (page <= 1) {
                        continue;
                    }
                }

                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    // With 10 slots and 25 gifts: pages 1 and 2 end at 10 and 20, below 25, so
                    // the button shows; page 3 ends at 30 and hides it.
                    if (giftLayout.size() * page >= maxGifts) {
                        continue;
                    }
                }

                if (item.equalsTrigger(SendGiftsTrigger.NO_GIFTS) || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE) || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    item.build();
                    addedItems.add(item);
                }
            }
        }

        if (giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_RECEIVER) {
            List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
            // The viewer is removed from the list, so they can't pick themselves, and NO_PLAYERS
            // shows when nobody else is online.
            onlinePlayers.remove(player);

            int i = -1;
            int taken = -1;
            // Same paging as the gift stage: with 10 slots, page 2 shows players at indexes 10 to
            // 19.
            int start = playerLayout.size() * (page - 1);
            if (page > 1) {
                start += 1;
            }

            Box box = giftingData.getChosenGift();
            for (Player p : onlinePlayers) {
                i += 1;
                if (i < start - 1) {
                    continue;
                }

                taken += 1;
                // Once the layout is full this break ends the whole player loop.
                if (taken == playerLayout.size()) {
                    break;
                }

                MenuItemBuilder itemBuilder = null;
                for (MenuItemBuilder item : MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory)) {
                    if (item.equalsTrigger(SendGiftsTrigger.RECEIVER)) {
                        itemBuilder = item;
                    }
                }

                if (itemBuilder != null) {
                    MenuItem menuItem = itemBuilder.getMenuItem();

                    // The name is translated with the receiver as the player context, while lore
                    // lines below are translated with the viewer; {RECEIVER} becomes the
                    // receiver's name in both.
                    menuItem.setName(GeneralPlaceholders.translate(p, box, menuItem.getName()));
                    menuItem.setName(menuItem.getName().replace("{RECEIVER}", p.getName()));

                    List<String> lore = new ArrayList<>();
                    for (String lines : menuItem.getLore()) {
                        String l = lines.replace("{RECEIVER}", p.getName());
                        lore.add(GeneralPlaceholders.translate(player, box, l));
                    }
                    menuItem.setLore(lore);

                    // receiverId holds the receiver's UUID as a string.
                    itemBuilder.addTag("receiverId", p.getUniqueId().toString());
                    itemBuilder.setSlot(playerLayout.get(taken));
                    itemBuilder.build();

                    addedItems.add(itemBuilder);
                }
            }

            for (MenuItemBuilder item : items) {
                if (item.equalsTrigger(SendGiftsTrigger.NO_PLAYERS)) {
                    if (onlinePlayers.size() > 0) {
                        continue;
                    }
                }

                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)) {
                    if (page <= 1) {
                        continue;
                    }
                }

                if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    // With 10 slots and 15 other players, page 1 ends at 10, below 15, so the
                    // button shows; page 2 ends at 20 and hides it.
                    if (playerLayout.size() * page >= onlinePlayers.size()) {
                        continue;
                    }
                }

                if (item.equalsTrigger(SendGiftsTrigger.NO_PLAYERS) || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE) || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    item.build();
                    addedItems.add(item);
                }
            }
        }

        // Every remaining config item is built unless it carries one of the four SendGiftsTrigger
        // values or a page trigger; those are handled by the stage blocks above, so templates like
        // RECEIVER never show on their own, and in a state outside both stages none of them show.
        gettingItems:
        for (MenuItemBuilder itemBuilder : items) {
            for (SendGiftsTrigger trigger : SendGiftsTrigger.values()) {
                if (itemBuilder.equalsTrigger(trigger)) {
                    continue gettingItems;
                }

                if (itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE) || itemBuilder.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                    continue gettingItems;
                }
            }

            itemBuilder.build();
            addedItems.add(itemBuilder);
        }

        // addedItems now holds every item built in this pass.
        MenuUtils.clearMenu(inventory, addedItems, skipSlots);
    }

    public String getTitle() {
        GiftingData giftingData = GiftingDataManager.getData(player);

        // Any state other than CHOOSE_GIFT uses the receiver titles; from page 2 on the with-pages
        // variants are used and {PAGE} becomes the page number.
        SendGiftsMenuValue value = giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT ? SendGiftsMenuValue.TITLE_GIFT : SendGiftsMenuValue.TITLE_RECEIVER;
        if (page > 1) {
            value = giftingData.getGiftingState() == GiftingData.GiftingState.CHOOSE_GIFT ? SendGiftsMenuValue.TITLE_WITH_PAGES_GIFT : SendGiftsMenuValue.TITLE_WITH_PAGES_RECEIVER;
        }

        String title = ConfigParser.getString(value);
        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(page));
        }

        // A missing title falls back to a visible warning text rather than null.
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
        // Only stores the number; nothing is redrawn until update runs, which reopens the
        // inventory if the title it computes has changed.
        this.page = page;
    }

    private Player player;
    private Inventory inventory;
    /**
     * Page numbers are 1-based and a new menu starts on page 1.
     */
    private int page = 1;

    /**
     * Both are fetched in open and read by update for gift counts and menu state.
     */
    private PlayerData playerData;
    private MenuData menuData;
}
