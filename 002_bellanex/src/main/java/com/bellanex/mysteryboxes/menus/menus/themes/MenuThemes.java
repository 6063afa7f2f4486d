/*
 * Builds the paged themes menu for one player from its menu config. update() gathers the themes
 * that are enabled, not unique and match the player's current filter. It places one state item per
 * theme into the slots marked 'X' in the theme layout, then adds paging arrows, the filter and
 * reset buttons, and decoration items. The resulting list replaces the builder's items.
 * MenuEventThemes changes the page, filter or chosen theme and calls update() again to redraw.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.ThemesMenuValue;
import com.bellanex.mysteryboxes.core.items.ThemeItemBuilder;
import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.themes.ThemeStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuThemes extends MenuBuilder implements Listener {

    public MenuThemes(Player player) {
        super(player);
    }

    public Menu getMenu() {
        return Menu.THEMES;
    }

    public int getRows() {
        // Clamps the configured row count to 1..6, so a value of 0 gives 1 row and 9 gives 6.
        return Math.max(1, Math.min(6, ConfigParser.getInt(ThemesMenuValue.MENU_ROWS)));
    }

    public String getTitle() {
        String placeholderPages = ConfigParser.getString(ThemesMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(ThemesMenuValue.MENU_TITLE), placeholderPages, page);
    }

    @SuppressWarnings({"DuplicatedCode", "ConstantConditions"})
    public void update() {
        // Refreshed first on every update because getTitle() depends on the current page.
        Menu.updateTitle(player, this);
        FileConfiguration config = getMenu().getConfig();
        // Without a menu config nothing is rebuilt and the inventory keeps its current contents.
        if (config == null)
            return;
        List<ItemBuilder> items = Menu.getItems(config, player, inventory);
        List<ItemBuilder> newItems = new ArrayList<>();
        // Each 'X' in the configured theme layout yields one slot, so slots.size() is the number
        // of themes per page.
        List<Integer> slots = Menu.parseLayout('X', ConfigParser.getStringList(ThemesMenuValue.LAYOUT_THEME));
        List<Theme> enabledThemes = new ArrayList<>();
        for (Theme theme : Theme.values()) {
            ThemeData themeData = ThemeManager.getData(theme);
            if (themeData == null)
                continue;
            if (themeData.getStatus() != ThemeStatus.ENABLED)
                continue;
            if (themeData.getGeneralSettings().unique)
                continue;
            // OWNED keeps only unlocked themes, UNOWNED only locked ones, and ALL keeps every
            // theme that passed the checks above.
            FilterType filterType = menuData.getFilterType();
            if (filterType == FilterType.OWNED && !theme.isUnlocked(player))
                continue;
            if (filterType == FilterType.UNOWNED && theme.isUnlocked(player))
                continue;
            enabledThemes.add(theme);
        }
        int indexFound = -1;
        int slotIndex = -1;
        // With 7 slots, page 1 gives a start of 0 and nothing is skipped. Page 2 gives 7 + 1 = 8,
        // and the skip test below (indexFound < start - 1) drops indices 0..6, so page 2 shows
        // indices 7..13.
        int themeStartIndex = slots.size() * (page - 1);
        if (page > 1)
            themeStartIndex += 1;

        for (Theme theme : enabledThemes) {
            ThemeData themeData = ThemeManager.getData(theme);
            indexFound++;
            if (indexFound < themeStartIndex - 1)
                continue;
            slotIndex += 1;
            // Stops once every layout slot is used; the remaining themes belong to later pages.
            if (slotIndex >= slots.size())
                break;

            ItemBuilder themeSelected = null;
            ItemBuilder themeClickToSelect = null;
            ItemBuilder themeClickToUnlock = null;
            ItemBuilder themeNotEnoughDust = null;
            ItemBuilder themeNoPermission = null;
            // The configured items are fetched again for each theme, and for each state trigger
            // the last matching item is kept as that state's template.
            for (ItemBuilder item : Menu.getItems(config, player, inventory)) {
                if (item.equalsTrigger(ThemesTrigger.THEME_SELECTED)) {
                    themeSelected = item;
                } else if (item.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_SELECT)) {
                    themeClickToSelect = item;
                } else if (item.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_UNLOCK)) {
                    themeClickToUnlock = item;
                } else if (item.equalsTrigger(ThemesTrigger.THEME_NOT_ENOUGH_DUST)) {
                    themeNotEnoughDust = item;
                } else if (item.equalsTrigger(ThemesTrigger.THEME_NO_PERMISSION)) {
                    themeNoPermission = item;
                }
            }

            // An unlocked theme shows as selected if it is the chosen theme, otherwise as
            // click-to-select. A locked theme shows as no-permission if the player lacks
            // permission, otherwise as click-to-unlock or not-enough-dust depending on the
            // player's dust.
            ItemBuilder themeItem = (theme.isUnlocked(player)) ? (playerData.getChosenTheme() == theme) ? themeSelected : themeClickToSelect : (theme.hasPermission(player)) ? (theme.hasDust(player)) ? themeClickToUnlock : themeNotEnoughDust : themeNoPermission;
            // A state with no configured item skips the theme, but its slot index is already used
            // up, so that slot stays empty.
            if (themeItem == null)
                continue;
            ThemeItemBuilder.set(themeItem.getStackBuilder(), themeData);
            // The themeType tag holds the enum name that MenuEventThemes reads back with
            // Theme.valueOf.
            themeItem.addTag("themeType", theme.name());
            themeItem.setSlot(slots.get(slotIndex));
            themeItem.build();
            newItems.add(themeItem); // Add themes menu items
        }

        // Index of the first theme actually shown on this page
        int firstShownIndex = page > 1 ? themeStartIndex - 1 : themeStartIndex;
        for (ItemBuilder item : items) {
            boolean hasBackArrow = page > 1 && item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE);
            // The next arrow shows only while themes remain after this page. With 7 slots and 15
            // themes, page 2 starts at 7 and 7 < 15 - 7 = 8, so it shows; page 3 starts at 14, so
            // it does not.
            boolean hasForwardArrow = firstShownIndex < enabledThemes.size() - slots.size() && item.equalsTrigger(MenuTrigger.NEXT_PAGE);
            if (!(hasBackArrow || hasForwardArrow))
                continue;
            item.build();
            newItems.add(item); // Add page navigation items if needed
        }

        for (ItemBuilder item : items) {
            boolean hasFilterButton = item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_OWNED) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED) || item.equalsTrigger(ThemesTrigger.RESET_THEME);
            // Only the filter button for the current filter is kept; under OWNED, for example, the
            // FILTER_ALL and FILTER_UNOWNED items are dropped.
            boolean alreadyFiltered = (menuData.getFilterType() == FilterType.ALL && (item.equalsTrigger(MenuTrigger.FILTER_OWNED) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) || (menuData.getFilterType() == FilterType.OWNED && (item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) || (menuData.getFilterType() == FilterType.UNOWNED && (item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_OWNED)));
            // The reset button is hidden while no theme is chosen.
            boolean resetFilterButton = playerData.getChosenTheme() == null && item.equalsTrigger(ThemesTrigger.RESET_THEME);
            if (!hasFilterButton || alreadyFiltered || resetFilterButton)
                continue;
            item.build();
            newItems.add(item); // Add filter and reset buttons
        }

        for (ItemBuilder item : items) {
            if (!MenuTrigger.isDecorationItem(item, ThemesTrigger.class))
                continue;
            item.build();
            newItems.add(item); // Add decoration items
        }
        // The builder's item list is replaced wholesale, so no item from the previous render is
        // kept.
        this.items.clear();
        this.items.addAll(newItems);
        Menu.clearItems(inventory, newItems);
    }
}
