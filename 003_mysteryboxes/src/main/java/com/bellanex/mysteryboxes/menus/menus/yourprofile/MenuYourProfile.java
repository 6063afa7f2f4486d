/*
 * Builds the your-profile menu and keeps it on screen. open sizes and titles a new chest inventory
 * from the config, records it in the player's MenuData as YOUR_PROFILE along with the previous
 * menu type, and then calls update. update reopens the menu when the title shown no longer matches
 * getTitle, then builds every configured button and passes them with the inventory to
 * MenuUtils.clearMenu. The player, inventory and data fields are set only by open, so update needs
 * open to have run first.
 */
package com.bellanex.mysteryboxes.menus.menus.yourprofile;

import com.bellanex.mysteryboxes.config.files.menus.YourProfileMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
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

public class MenuYourProfile implements MenuInterface, Listener {

    private Player player;
    private Inventory inventory;

    private int page = 1;

    private PlayerData playerData;
    private MenuData menuData;

    public MenuYourProfile() { }

    @Override
    public void open(Player player) {
        this.player = player;
        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Rows are capped at 6, and any value of 0 or less falls back to 6: a configured 7 gives
        // 54 slots, 2 gives 18 and 0 gives 54.
        int rows = Math.min(ConfigParser.getInt(YourProfileMenuValue.MENU_ROWS), 6);
        if (rows <= 0)
            rows = 6;
        int size = rows * 9;

        String title = getTitle();

        // Taken before this menu is registered, so it records the menu the player came from.
        MenuType previousType = menuData.getCurrentType();

        inventory = Bukkit.createInventory(null, size, title);
        player.openInventory(inventory);

        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.YOUR_PROFILE);

        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.YOUR_PROFILE.getConfig();

        if (config == null)
            return;

        // The title is fixed when an inventory is created, so a page change is shown by opening a
        // new inventory with the new title.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> configButtons = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory);

        List<MenuItemBuilder> buttons = new ArrayList<>();

        List<MenuItemBuilder> pageFiller = new ArrayList<>();

        // Unlike the vault manager, no button is filtered out here.
        for (MenuItemBuilder button : configButtons) {
            button.build();
            buttons.add(button);
        }

        MenuUtils.clearMenu(inventory, buttons);
    }

    public String getTitle() {
        // Page 1 or below uses MENU_TITLE. Page 2 uses TITLE_WITH_PAGES with {PAGE} replaced by 2.
        // A null config value becomes a red warning title.
        String menuTitle = ConfigParser.getString(page <= 1 ? YourProfileMenuValue.MENU_TITLE : YourProfileMenuValue.TITLE_WITH_PAGES);

        if (menuTitle != null)
            menuTitle = menuTitle.replace("{PAGE}", String.valueOf(page));

        if (menuTitle == null)
            menuTitle = "§c⚠ Title is null";

        return menuTitle;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
