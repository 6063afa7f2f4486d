/*
 * Builds the profile menu for one player from its menu config. Each update refreshes the title,
 * then builds every configured item with no filtering and makes that set the menu's current
 * contents.
 */
package com.bellanex.mysteryboxes.menus.menus.yourprofile;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.YourProfileMenuValue;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuYourProfile extends MenuBuilder implements Listener {

    public MenuYourProfile(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.YOUR_PROFILE;
    }

    @Override
    public int getRows() {
        // The row count from config is clamped to 1..6, so a value of 8 yields 6 and a value of 0
        // yields 1.
        return Math.max(1, Math.min(6, ConfigParser.getInt(YourProfileMenuValue.MENU_ROWS)));
    }

    @Override
    public String getTitle() {
        String pages = ConfigParser.getString(YourProfileMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(YourProfileMenuValue.MENU_TITLE), pages, page);
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        // ensure config for current menu exists
        FileConfiguration config = getMenu().getConfig();
        // Without a config there is nothing to build, so the title is refreshed but the contents
        // stay as they were.
        if (config == null) return;

        List<ItemBuilder> items = Menu.getItems(config, player, inventory);
        List<ItemBuilder> items2 = new ArrayList<>();

        for (ItemBuilder item : items) {
            item.build();
            items2.add(item);
        }

        // Clearing first keeps the inherited list equal to exactly this update's items.
        this.items.clear();
        this.items.addAll(items2);
        Menu.clearItems(inventory, items2);
    }
}
