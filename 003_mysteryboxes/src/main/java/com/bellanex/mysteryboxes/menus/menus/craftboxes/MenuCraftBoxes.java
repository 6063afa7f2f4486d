/*
 * Paged menu listing the enabled, craftable boxes with each one's craft status. open creates the
 * inventory and records this menu, its type and the previous type in the player's MenuData. It
 * then calls update, which MenuTask and the paging clicks in MenuEventCraftBoxes also call. update
 * rebuilds every item from the menu config and tags each box item with its boxId, which
 * MenuEventCraftBoxes reads when the player clicks to craft. The page decides both the title and
 * which slice of boxes is shown. A changed title makes update reopen the inventory.
 */
package com.bellanex.mysteryboxes.menus.menus.craftboxes;

import com.bellanex.mysteryboxes.config.files.menus.CraftBoxesMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.BoxItemBuilder;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.CraftPlaceholders;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.menus.menus.openboxes.MenuOpenBoxes;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuCraftBoxes implements MenuInterface, Listener {

    /**
     * Set in open; update depends on player, inventory and menuData, so open must run first.
     */
    private Player player;
    private Inventory inventory;
    /**
     * A fresh instance from MenuType.open starts at 0, which selects the same first title and
     * first boxes as page 1.
     */
    private int page;
    private PlayerData playerData;
    private MenuData menuData;

    /**
     * Triggers specific to this menu; items carrying them are placed only by the box loop, never
     * by the general item loop.
     */
    public enum CraftBoxesMenuTrigger {
        NO_BOXES,
        BOX_INSTANCE,
    }


    @Override
    public void open(Player player) {
        this.player = player;
        this.playerData = PlayerDataManager.getData(player);
        this.menuData = MenuDataManager.getData(player);

        int rows = ConfigParser.getInt(CraftBoxesMenuValue.MENU_ROWS);
        // Anything outside 1..6 becomes 6, for example 0 or 8 both give a 54-slot inventory.
        if (rows > 6) rows = 6;
        if (rows <= 0) rows = 6;

        String title = getTitle();
        // Read before openInventory, because the close event that call fires may remove the
        // player's MenuData.
        MenuType previousMenu = menuData.getCurrentType();

        inventory = Bukkit.createInventory(null, rows*9, title);
        player.openInventory(inventory);

        // Fetched again for the same reason, so the state below is stored on whatever MenuData
        // exists after the switch.
        this.menuData = MenuDataManager.getData(player);
        this.menuData.setMenu(this);
        this.menuData.setKeepData(false);
        this.menuData.setPreviousType(previousMenu);
        this.menuData.setCurrentType(MenuType.CRAFT_BOXES);

        update();
    }

    @Override
    public void update() {

        FileConfiguration config = MenuType.CRAFT_BOXES.getConfig();
        if (config == null) return;

        // After a page change the title no longer matches, so the inventory is reopened with the
        // new title. keepData stops MenuEvents from discarding the state, and open's own update
        // draws it. This call then carries on and draws again into the new inventory.
        if (!player.getOpenInventory().getTitle().equals(this.getTitle())) {
            this.menuData.setKeepData(true);
            this.open(this.player);
        }

        List<MenuItemBuilder> items = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory);
        List<Object> toItems = new ArrayList<>();
        List<Integer> blacklistedSlots = new ArrayList<>();

        // Same parsing as MenuUtils.getLayout: every non-'O' character of the configured layout is
        // a box slot.
        StringBuilder layout = new StringBuilder();
        for (String part : ConfigParser.getStringList(CraftBoxesMenuValue.LAYOUT_BOX_LAYOUT)) {
            layout.append(part.replace(" ", ""));
        }

        List<Integer> boxSlots = new ArrayList<>();
        for (int i = 0; i < layout.length(); i++) {
            char c = layout.charAt(i);
            if (c != 'O') boxSlots.add(i);
        }



        // Unsorted boxes get their list index as their value, so valueSort keeps BoxManager's
        // order; sorted boxes use their configured priority.
        boolean sort = ConfigParser.getBoolean(CraftBoxesMenuValue.LAYOUT_SORT_BOXES);
        Map<Box, Integer> availableBoxes = new HashMap<>();

        for (Box box : BoxManager.getBoxList()) {
            if (box.getBoxStatus() != Box.BoxStatus.ENABLED) continue;
            if (!box.getCraftingSettings().canBeCrafted) continue;
            if (!sort) {
                availableBoxes.put(box, availableBoxes.size());
            } else {
                availableBoxes.put(box, box.getBoxSettings().priority);
            }
        }



        int boxesCount = -1;
        int slotsUsed = -1;
        // With N box slots, page 1 starts at box 0 and page p>1 starts at N*(p-1). For example N=7
        // and page 2 skips boxes 0..6 and shows boxes 7..13.
        int firstBox = boxSlots.size() * (this.page-1);
        if (this.page > 1) firstBox++;



        for (Map.Entry<Box, Integer> entry : PluginUtils.valueSort(availableBoxes).entrySet()) {
            Box box = entry.getKey();
            boxesCount++;
            if (boxesCount < firstBox-1) continue;
            slotsUsed++;
            // slotsUsed reaches N only when one more box follows a full page, which is the
            // condition later used to show the next-page item.
            if (slotsUsed >= boxSlots.size()) break;

            CraftPlaceholders.CraftPlaceholder boxStatus = CraftPlaceholders.getPlaceholder(player, box);
            CraftBoxesMenuValue menuValue = null;
            // Maps the player's craft status for this box to the language entry that fills
            // {STATUS_PLACEHOLDER}.
            switch (boxStatus) {
                case CLICK_TO_CRAFT -> menuValue = CraftBoxesMenuValue.BOX_STATUS_CLICK_TO_CRAFT;
                case UNAVAILABLE -> menuValue = CraftBoxesMenuValue.BOX_STATUS_UNAVAILABLE;
                case NO_PERMISSION -> menuValue = CraftBoxesMenuValue.BOX_STATUS_NO_PERMISSION;
                case NOT_ENOUGH_DUST -> menuValue = CraftBoxesMenuValue.BOX_STATUS_NOT_ENOUGH_DUST;
                case VAULT_IS_BUSY -> menuValue = CraftBoxesMenuValue.BOX_STATUS_VAULT_IS_BUSY;
            }

            MenuItemBuilder item = null;

            // Fresh builders are fetched for each box because the chosen one is changed and kept
            // in toItems. Reusing one object would leave every slot holding the last box. If
            // several entries carry BOX_INSTANCE, the last one wins.
            for (MenuItemBuilder builder : MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory)) {
                if (!builder.equalsTrigger(CraftBoxesMenuTrigger.BOX_INSTANCE)) continue;
                item = builder;
            }

            // Without a BOX_INSTANCE entry in the config the box is skipped, but its slot was
            // already counted, so that slot stays empty.
            if (item == null) continue;

            ItemStack itemStack = BoxItemBuilder.getItem(player, box, true);
            ItemMeta meta = itemStack.getItemMeta();

            if (meta == null) continue;



            String name = item.getMenuItem().getName();
            name = GeneralPlaceholders.translate(player, box, name);

            List<String> lore = new ArrayList<>();
            for (String str : item.getMenuItem().getLore()) {

                List<String> metaLore = meta.getLore();
                // A line containing "{BOX_DESCRIPTION" is replaced by the box item's whole lore.
                // Every other line gets the status text and the general placeholders.
                if (str.contains("{BOX_DESCRIPTION") && metaLore != null) {
                    lore.addAll(metaLore);
                } else {
                    String statusPlaceholder = ConfigParser.getString(menuValue);
                    if (statusPlaceholder == null) statusPlaceholder = "§c⚠ Placeholder is null";
                    str = str.replace("{STATUS_PLACEHOLDER}", statusPlaceholder);
                    lore.add(GeneralPlaceholders.translate(player, box, str));
                }
            }

            item.getMenuItem().setName(name);
            item.getMenuItem().setLore(lore);
            item.getMenuItem().setType(itemStack.getType());
            item.getMenuItem().setPlayerHead(box.getBoxSettings().playerHead);
            item.getMenuItem().setCustomHead(box.getBoxSettings().customHead);



            // Read back by MenuEventCraftBoxes to find the box to craft.
            item.addTag("boxId", box.getBoxId());

            item.setSlot(boxSlots.get(slotsUsed));
            item.build();

            toItems.add(item);
        }



        //go to previous page item
        if (this.page > 1) {
            for (MenuItemBuilder item : items) {
                if (!item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)) continue;
                item.build();
                toItems.add(item);
            }
        }

        //go to next page item
        if (slotsUsed >= boxSlots.size()) {
            for (MenuItemBuilder item : items) {
                if (!item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) continue;
                item.build();
                toItems.add(item);
            }
        }

        //no boxes item
        if (availableBoxes.isEmpty()) {
            for (MenuItemBuilder item : items) {
                if (!item.equalsTrigger(MenuOpenBoxes.OpenBoxesTrigger.NO_BOXES)) continue;
                item.build();
                toItems.add(item);
            }
        }


        //other items
        itemLoop:
        for (MenuItemBuilder item : items) {

            for (CraftBoxesMenuTrigger trigger : CraftBoxesMenuTrigger.values()) {
                if (item.equalsTrigger(trigger)) continue itemLoop;
            }

            boolean isThere = item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE);
            boolean isThereB = item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE);

            if (isThere || isThereB) continue;
            item.build();
            toItems.add(item);
        }


        // blacklistedSlots is always empty, so every slot not filled above is cleared, including
        // boxes left over from the previous page.
        MenuUtils.clearMenu(inventory, toItems, blacklistedSlots);
    }

    /**
     * Page 1 or lower uses MENU_TITLE, later pages use TITLE_WITH_PAGES with {PAGE} filled in.
     * update compares this value with the open title to notice page changes.
     */
    public String getTitle() {

        String title = ConfigParser.getString(this.page <= 1 ? CraftBoxesMenuValue.MENU_TITLE : CraftBoxesMenuValue.TITLE_WITH_PAGES);
        if (title != null) title = title.replace("{PAGE}", String.valueOf(this.page));
        if (title == null) title = "§c⚠ Title is null";
        return title;
    }

    @Override
    public int getPage() {
        return this.page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
