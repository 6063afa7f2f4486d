/*
 * Builds the vault manager menu and keeps it on screen. open sizes and titles a new chest
 * inventory from the config, records it in the player's MenuData as VAULT_MANAGER along with the
 * previous menu type, and then calls update to fill it with the configured buttons. update reopens
 * the menu whenever the open inventory's title no longer matches getTitle, which is how a page
 * change reaches the screen. The player, inventory and data fields are set only by open, so update
 * needs open to have run first. The VaultManagerTrigger names are what MenuEventVaultManager
 * compares against a clicked button's itemTrigger tag.
 */
package com.bellanex.mysteryboxes.menus.menus.vaultmanager;

import com.bellanex.mysteryboxes.config.files.menus.VaultManagerMenuValue;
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

public class MenuVaultManager implements MenuInterface, Listener {
    private Player player;
    private Inventory inventory;

    private int page = 1;

    private PlayerData playerData;
    private MenuData menuData;

    public MenuVaultManager() { }

    public enum VaultManagerTrigger {
        EDITOR_DISABLED,
        EDITOR_ENABLED
    }

    @Override
    public void open(Player player) {
        this.player = player;
        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Rows are capped at 6, and any value of 0 or less falls back to 6: a configured 8 gives
        // 54 slots, 3 gives 27 and -1 gives 54.
        int rows = Math.min(ConfigParser.getInt(VaultManagerMenuValue.MENU_ROWS), 6);
        if (rows <= 0)
            rows = 6;
        int size = rows * 9;

        String title = getTitle();

        // Read before the new menu is registered, so it still holds the type the player came from.
        MenuType previousType = menuData.getCurrentType();

        inventory = Bukkit.createInventory(null, size, title);
        player.openInventory(inventory);

        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousType);
        menuData.setCurrentType(MenuType.VAULT_MANAGER);

        update();
    }

    @Override
    public void update() {
        FileConfiguration config = MenuType.VAULT_MANAGER.getConfig();

        if (config == null)
            return;

        // An inventory's title is fixed when it is created, so after a page change open has to
        // build and show a new inventory with the new title.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> configButtons = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, player, inventory);

        List<MenuItemBuilder> buttons = new ArrayList<>();

        List<MenuItemBuilder> pageFiller = new ArrayList<>();

        // With the editor on, only the EDITOR_ENABLED button is built; with it off, only
        // EDITOR_DISABLED.
        for (MenuItemBuilder button : configButtons) {
            // show only the toggle button matching the current editor state
            if ((button.equalsTrigger(VaultManagerTrigger.EDITOR_DISABLED) && playerData.isVaultEditor())
                    || button.equalsTrigger(VaultManagerTrigger.EDITOR_ENABLED) && !playerData.isVaultEditor())
                continue;

            button.build();
            buttons.add(button);
        }

        MenuUtils.clearMenu(inventory, buttons);
    }

    public String getTitle() {
        // Page 1 or below uses the plain title. Page 3 uses the paged title with each {PAGE}
        // replaced by 3. A missing config value yields a red warning text instead.
        String menuTitle = ConfigParser.getString(page <= 1 ? VaultManagerMenuValue.MENU_TITLE : VaultManagerMenuValue.TITLE_WITH_PAGES);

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
