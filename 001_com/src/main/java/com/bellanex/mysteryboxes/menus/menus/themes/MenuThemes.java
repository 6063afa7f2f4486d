/*
 * Rebuilds the themes menu for one player on each update() call. It collects the enabled,
 * non-unique themes that pass the current owned or unowned filter and slices them into the
 * layout's 'X' slots for the current page. For each theme it picks a configured template by the
 * player's state: selected, selectable, unlockable, not enough dust or no permission. It then adds
 * page buttons where another page exists, the filter button for the current filter, the reset
 * button while a theme is chosen, and the other configured items.
 */
package com.bellanex.mysteryboxes.menus.menus.themes;

import com.bellanex.mysteryboxes.config.files.menus.ThemesMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.FilterType;
import com.bellanex.mysteryboxes.core.items.ThemeItemBuilder;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeData;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.handlers.data.themes.ThemeStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuThemes extends MenuBuilder implements Listener {

    public MenuThemes(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.THEMES;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);

        FileConfiguration config = getMenu().getConfig();
        // Without a config for this menu, the method returns before touching the item list, so the
        // previous items stay.
        if (config == null) {
            return;
        }
        List<ItemBuilder> defaultItems = Menu.getItems(ItemDisplay.MENU, config, player, inventory);
        List<ItemBuilder> itemBuilders = new ArrayList<>();
        // Each 'X' in the configured layout rows yields one slot, so the count of X characters is
        // how many themes fit on a page.
        List<Integer> themeSlots = Menu.getLayout('X', ConfigParser.getStringList(ThemesMenuValue.LAYOUT_THEME));
        List<Theme> themes = new ArrayList<>();
        for (Theme theme : Theme.values()) {
            ThemeData themeData = ThemeManager.getData(theme);
            if (themeData == null) {
                continue;
            }
            if (themeData.getStatus() != ThemeStatus.ENABLED) {
                continue;
            }
            if (themeData.getGeneralSettings().unique) {
                continue;
            }

            FilterType filterType = menuData.getFilterType();

            // && binds tighter than ||, so this reads (OWNED and not in themesUnlocked) or
            // (UNOWNED and in themesUnlocked). Under ALL neither side matches and every theme
            // passes.
            if (filterType == FilterType.OWNED
                    && !playerData.getThemesUnlocked().containsKey(theme)
                    || filterType == FilterType.UNOWNED
                    && playerData.getThemesUnlocked().containsKey(theme)) {
                continue;
            }

            themes.add(theme);
        }

        int pos = -1;
        int slotPos = -1;
        // Together with the pos check below, the first shown index is slots times (page - 1). With
        // 10 slots, page 1 gives 0 and nothing is skipped. Page 2 gives 10, raised to 11, so
        // positions 0 to 9 are skipped and themes 10 to 19 are shown.
        int startTheme = themeSlots.size() * (page - 1);
        if (page > 1) {
            startTheme++;
        }

        for (Theme theme : themes) {
            ThemeData themeData = ThemeManager.getData(theme);
            pos++;
            if (pos < startTheme - 1) {
                continue;
            }
            slotPos++;

            // slotPos counts the slots used on this page. Once it reaches the slot count, the
            // remaining themes belong to later pages.
            if (slotPos >= themeSlots.size()) {
                break;
            }

            ItemBuilder isSelected = null;
            ItemBuilder selectable = null;
            ItemBuilder unlockable = null;
            ItemBuilder notEnoughMoney = null;
            ItemBuilder noPermission = null;
            // The five state templates are found by their trigger. If the config lacks one, its
            // variable stays null and themes in that state are left off the page.
            for (ItemBuilder builder : Menu.getItems(ItemDisplay.MENU, config, player, inventory)) {
                if (builder.equalsTrigger(ThemesTrigger.THEME_SELECTED)) {
                    isSelected = builder;
                    continue;
                }
                if (builder.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_SELECT)) {
                    selectable = builder;
                    continue;
                }
                if (builder.equalsTrigger(ThemesTrigger.THEME_CLICK_TO_UNLOCK)) {
                    unlockable = builder;
                    continue;
                }
                if (builder.equalsTrigger(ThemesTrigger.THEME_NOT_ENOUGH_DUST)) {
                    notEnoughMoney = builder;
                    continue;
                }
                if (builder.equalsTrigger(ThemesTrigger.THEME_NO_PERMISSION)) {
                    noPermission = builder;
                }
            }

            ItemBuilder builder;

            // The state order matches the click handler: unlocked first, then permission, then
            // dust. A player without permission sees the no-permission item whatever their dust.
            if (theme.isUnlocked(player)) {
                if (playerData.getChosenTheme() == theme) {
                    builder = isSelected;
                    if (builder != null) {
                        builder.getItem().setGlow(true);
                    }
                } else {
                    builder = selectable;
                }
            } else if (theme.hasPermission(player)) {
                if (theme.hasDust(player)) {
                    builder = unlockable;
                } else {
                    builder = notEnoughMoney;
                }
            } else {
                builder = noPermission;
            }

            if (builder != null) {
                ThemeItemBuilder.setItem(builder.getItem(), themeData);
                // The tag carries theme.name(), so the click handler can turn it back into the
                // Theme with valueOf.
                builder.addTag("themeType", theme.name());
                builder.setSlot(themeSlots.get(slotPos));
                builder.build();

                itemBuilders.add(builder);
            }
        }

        for (ItemBuilder builder : defaultItems) {
            if (page > 1 && builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) {
                builder.build();
                itemBuilders.add(builder);
                continue;
            }
            // Next page shows only while the slots up to this page are fewer than the filtered
            // themes. With 10 slots and 15 themes, page 1 gives 10 < 15 and shows it, and page 2
            // gives 20 < 15 and hides it.
            if (themeSlots.size() * page < themes.size() && builder.equalsTrigger(MenuTrigger.NEXT_PAGE)) {
                builder.build();
                itemBuilders.add(builder);
            }
        }

        // Of the three filter buttons, only the one matching the current filter is kept, and the
        // click handler advances it to the next filter. The reset button is kept only while a
        // theme is chosen.
        for (ItemBuilder builder : defaultItems) {
            if (!(builder.equalsTrigger(MenuTrigger.FILTER_ALL)
                    || builder.equalsTrigger(MenuTrigger.FILTER_OWNED)
                    || builder.equalsTrigger(MenuTrigger.FILTER_UNOWNED)
                    || builder.equalsTrigger(ThemesTrigger.RESET_THEME))) {
                continue;
            }
            if (menuData.getFilterType() == FilterType.ALL
                    && (builder.equalsTrigger(MenuTrigger.FILTER_OWNED)
                    || builder.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) {
                continue;
            }
            if (menuData.getFilterType() == FilterType.OWNED
                    && (builder.equalsTrigger(MenuTrigger.FILTER_ALL)
                    || builder.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) {
                continue;
            }
            if (menuData.getFilterType() == FilterType.UNOWNED
                    && (builder.equalsTrigger(MenuTrigger.FILTER_ALL)
                    || builder.equalsTrigger(MenuTrigger.FILTER_OWNED))) {
                continue;
            }

            if (playerData.getChosenTheme() == null && builder.equalsTrigger(ThemesTrigger.RESET_THEME)) {
                continue;
            }

            builder.build();
            itemBuilders.add(builder);
        }

        // Everything else is added as it is configured. Items handled above, including the state
        // templates and the reset button from ThemesTrigger, are skipped so none is placed twice.
        for (ItemBuilder builder : defaultItems) {
            if (Arrays.stream(ThemesTrigger.values()).anyMatch(builder::equalsTrigger)
                    || builder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)
                    || builder.equalsTrigger(MenuTrigger.NEXT_PAGE)
                    || builder.equalsTrigger(MenuTrigger.FILTER_ALL)
                    || builder.equalsTrigger(MenuTrigger.FILTER_OWNED)
                    || builder.equalsTrigger(MenuTrigger.FILTER_UNOWNED)) {
                continue;
            }
            builder.build();
            itemBuilders.add(builder);
        }

        items.clear();
        items.addAll(itemBuilders);
        Menu.clear(inventory, itemBuilders);
    }

    @Override
    public int getRows() {
        // The configured row count is capped at 6, and zero or below falls back to 6. For example,
        // 8 gives 6, 0 gives 6 and 4 gives 4.
        int rows = Math.min(ConfigParser.getInt(ThemesMenuValue.MENU_ROWS), 6);
        return rows <= 0 ? 6 : rows;
    }

    @Override
    public String getTitle() {
        // Page 1 and below use the plain title and later pages the paged title, with {PAGE}
        // replaced by the page number. A null config value yields a warning title instead.
        String title = ConfigParser.getString(page <= 1 ? ThemesMenuValue.MENU_TITLE : ThemesMenuValue.TITLE_WITH_PAGES);
        if (title != null) title = title.replace("{PAGE}", String.valueOf(page));
        return title != null ? title : "§c⚠ Title is null";
    }

}
