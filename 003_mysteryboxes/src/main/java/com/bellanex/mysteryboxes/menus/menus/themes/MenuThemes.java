/*
 * Builds the themes chest menu for one player and fills it with one item per enabled, non-unique
 * theme, chosen from ownership, permission and dust. open sizes and opens the inventory, records
 * this menu in the player's MenuData, then calls update. update turns the configured layout into
 * slots and places each theme's state item in the next free slot. It then adds the filter and
 * reset buttons that match the current state, followed by the remaining static items. The string
 * from getTitle is used both to create the inventory and, in update, to check that this menu is
 * still the one on screen, so a page change alters the expected title.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.menus.ThemesMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.ThemeItemBuilder;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class MenuThemes implements MenuInterface, Listener {

    /**
     * Names the config items that stand for a theme's state. update places these only as theme
     * entries, never as plain static items, and shows RESET_THEME only while the player has a
     * chosen theme.
     */
    public enum ThemesTrigger {
        THEME_SELECTED,
        THEME_CLICK_TO_SELECT,
        THEME_CLICK_TO_UNLOCK,
        THEME_NOT_ENOUGH_DUST,
        THEME_NO_PERMISSION,
        RESET_THEME
    }

    private Player player;
    private Inventory inventory;
    /**
     * One-based page number; 1 or below selects the plain title, higher values the paged title.
     */
    private int page = 1;

    /**
     * Looked up again on every open, so update works on the data of the player who opened the menu
     * last.
     */
    private PlayerData playerData;
    private MenuData menuData;

    @Override
    public void open(Player player) {
        this.player = player;
        this.playerData = PlayerDataManager.getData(player);
        this.menuData = MenuDataManager.getData(player);

        // The row count is capped at six, and zero or negative values fall back to six; a
        // configured 8 gives 54 slots and 3 gives 27.
        int rows = Math.min(ConfigParser.getInt(ThemesMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }
        String title = getTitle();

        //Save previous menu data
        MenuType previousType = menuData.getCurrentType();

        //Create menu inventory
        inventory = Bukkit.createInventory(null, rows * 9, title);
        player.openInventory(inventory);

        //Initialize menu data
        menuData = MenuDataManager.getData(player);
        // Registers this instance as the player's active menu; click handling such as
        // MenuEventUpgrades reads it back through getMenu and calls update.
        menuData.setMenu(this);
        menuData.setKeepData(false);
        // previousType was read before any setter ran, so this records the menu type that was
        // current before this open.
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.THEMES);

        //U-u-u-u-u-u-u-u-update
        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.THEMES.getConfig();
        // Without the themes menu config nothing is drawn, and the inventory keeps whatever it
        // already shows.
        if (config == null) {
            return;
        }

        //Check if inventory is already open
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            //Attempted to update a menu that wasn't opened, re-open.
            menuData.setKeepData(true);
            // open builds a new inventory and runs update itself; afterwards this call carries on
            // and draws into that new inventory as well.
            open(player);
        }

        // Every configured menu item; used after the theme loop for the filter, reset and static
        // buttons.
        List<MenuItemBuilder> items = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player,
                inventory);

        List<MenuItemBuilder> menuItems = new ArrayList<>();
        List<MenuItemBuilder> dynamicLayout = new ArrayList<>();

        StringBuilder unparsedLayout = new StringBuilder();
        List<String> rawLayout = ConfigParser.getStringList(ThemesMenuValue.LAYOUT_THEME_LAYOUT);
        // Layout lines are joined with spaces removed, so each remaining character maps to one
        // inventory slot in reading order.
        for (String s : rawLayout) {
            unparsedLayout.append(s.replace(" ", ""));
        }

        List<Integer> slots = new ArrayList<>();
        for (int j = 0; j < unparsedLayout.length(); j++) {
            // Any character other than 'O' marks a theme slot; lines "XOX" and "OXO" join to
            // "XOXOXO" and give slots 0, 2 and 4.
            if (unparsedLayout.charAt(j) != 'O') {
                slots.add(j);
            }
        }

        int indexPage = -1;
        int indexSlot = -1;
        // Themes are placed in enum order, and each one that passes the checks below takes the
        // next layout slot.
        for (Theme.ThemeType themeType : Theme.ThemeType.values()) {
            Theme theme = ThemeManager.getTheme(themeType);
            // Missing, disabled and unique themes never get a slot.
            if (theme == null || theme.getThemeStatus() != Theme.ThemeStatus.ENABLED
                    || theme.getGeneralSettings().unique) {
                continue;
            }
            
            //Filter
            MenuData.FilterType filterType = menuData.getFilterType();
            // OWNED keeps only themes in the unlocked map and UNOWNED only those absent from it;
            // any other filter keeps all. A theme that is unlockedByDefault but not in the map
            // counts as unowned here.
            if (filterType == MenuData.FilterType.OWNED) {
                if (!playerData.getThemesUnlocked().containsKey(themeType)) {
                    continue;
                }
            } else if (filterType == MenuData.FilterType.UNOWNED) {
                if (playerData.getThemesUnlocked().containsKey(themeType)) {
                    continue;
                }
            }

            indexPage++;
            // The slot index advances before the state item is chosen, so a theme whose state item
            // is missing from the config still uses up its slot and leaves it empty.
            indexSlot++;

            // When the layout slots run out, the remaining themes are not shown: with 3 slots and
            // 5 eligible themes, only the first 3 appear.
            if (indexSlot >= slots.size()) {
                break;
            }

            //Check requirements for the item
            boolean isUnlocked = playerData.getThemesUnlocked().containsKey(themeType);
            // unlockedByDefault makes the theme selectable even when it is absent from the
            // unlocked map.
            if (theme.getUnlockSettings().unlockedByDefault) {
                isUnlocked = true;
            }
            boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
            boolean hasEnoughDust = playerData.getDust() >= theme.getUnlockSettings().dustCost;
            // With UNLOCK_DUST on, the dust check counts as passed whatever the balance.
            if (!hasEnoughDust && unlockDust) {
                hasEnoughDust = true;
            }
            boolean hasPermission = Permissions.hasThemePermission(player, theme.getThemeType());

            MenuItemBuilder itemSelected = null;
            MenuItemBuilder itemClickToSelect = null;
            MenuItemBuilder itemClickToUnlock = null;
            MenuItemBuilder itemNotEnoughDust = null;
            MenuItemBuilder itemNoPermission = null;

            //Reference the default items
            List<MenuItemBuilder> triggerItems = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config,
                    player,
                    inventory);
            // The state items come from a fresh getItems call on each pass; if the config holds
            // the same trigger twice, the last match wins.
            for (MenuItemBuilder triggerItem : triggerItems) {
                if (triggerItem.equalsTrigger(ThemesTrigger.THEME_SELECTED)) {
                    itemSelected = triggerItem;
                } else if (triggerItem.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_SELECT)) {
                    itemClickToSelect = triggerItem;
                } else if (triggerItem.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_UNLOCK)) {
                    itemClickToUnlock = triggerItem;
                } else if (triggerItem.equalsTrigger(ThemesTrigger.THEME_NOT_ENOUGH_DUST)) {
                    itemNotEnoughDust = triggerItem;
                } else if (triggerItem.equalsTrigger(ThemesTrigger.THEME_NO_PERMISSION)) {
                    itemNoPermission = triggerItem;
                }
            }

            MenuItemBuilder item = null;
            // Owned themes show SELECTED, with glow, when chosen and CLICK_TO_SELECT otherwise.
            // Locked themes check permission before dust, so a player lacking both sees
            // NO_PERMISSION.
            if (isUnlocked) {
                if (playerData.getChosenTheme() == themeType) {
                    item = itemSelected;
                    if (itemSelected != null) {
                        itemSelected.getMenuItem().setGlow(true);
                    }
                } else {
                    item = itemClickToSelect;
                }
            } else {
                if (!hasPermission) {
                    item = itemNoPermission;
                } else if (!hasEnoughDust) {
                    item = itemNotEnoughDust;
                } else {
                    item = itemClickToUnlock;
                }
            }

            if (item != null) {
                // The generic state item is customised for this theme and tagged with the theme's
                // enum name before it gets its layout slot and is built.
                ThemeItemBuilder.setItem(item.getMenuItem(), theme);
                item.addTag("themeType", themeType.name());
                item.setSlot(slots.get(indexSlot));
                item.build();

                menuItems.add(item);
            }
        }

        //Add only the filter and reset buttons that fit the current state
        for (MenuItemBuilder item : items) {
            // Only filter and reset buttons get past this check. Of the three filter buttons, only
            // the one matching the current filter is kept (ALL keeps FILTER_ALL), and RESET_THEME
            // is dropped when no theme is chosen.
            if (!(item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_ALL)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_OWNED)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_UNOWNED)
            || item.equalsTrigger(ThemesTrigger.RESET_THEME))
                    || (menuData.getFilterType() == MenuData.FilterType.ALL && (item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_OWNED) || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_UNOWNED)))
                    || (menuData.getFilterType() == MenuData.FilterType.OWNED && (item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_UNOWNED)))
                    || (menuData.getFilterType() == MenuData.FilterType.UNOWNED && (item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_OWNED)))
                    || (playerData.getChosenTheme() == null && item.equalsTrigger(ThemesTrigger.RESET_THEME))) {
                continue;
            }

            item.build();
            menuItems.add(item);
        }

        // Places the remaining static items, skipping every theme state trigger, the filter
        // buttons already handled above and both page-flip buttons.
        itemLoop:
        for (MenuItemBuilder item : items) {
            for (ThemesTrigger trigger : ThemesTrigger.values()) {
                if (item.equalsTrigger(trigger)) {
                    continue itemLoop;
                }
            }

            if (item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_ALL)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_OWNED)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.FILTER_UNOWNED)) {
                continue;
            }

            boolean flipPage = false;

            if (item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_PREVIOUS_PAGE)
                    || item.equalsTrigger(MenuTriggers.MenuTrigger.GO_TO_NEXT_PAGE)) {
                flipPage = true;
            }

            if (flipPage) {
                continue;
            }

            item.build();
            menuItems.add(item);
        }

        // The inventory and every built item are handed to MenuUtils.clearMenu as the last step of
        // a redraw.
        MenuUtils.clearMenu(inventory, menuItems);
    }

    /**
     * Uses MENU_TITLE on page 1 or below and TITLE_WITH_PAGES otherwise, replacing {PAGE}; a
     * template "Themes {PAGE}" on page 2 gives "Themes 2". A missing title becomes a fixed warning
     * string, which update also compares against.
     */
    public String getTitle() {
        String title;
        if (page <= 1) {
            title = ConfigParser.getString(ThemesMenuValue.MENU_TITLE);
        } else {
            title = ConfigParser.getString(ThemesMenuValue.TITLE_WITH_PAGES);
        }
        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(page));
        }
        if (title == null) {
            title = "\u00a7c\u26a0 Title is null";
        }
        return title;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        // Only stores the number; if the new page needs a different title, the next update sees a
        // mismatch and reopens the menu.
        this.page = page;
    }

}
