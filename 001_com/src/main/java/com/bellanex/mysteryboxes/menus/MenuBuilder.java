/*
 * Base class for each menu screen. open creates a sized, titled inventory, shows it, records this
 * builder and the menu transition in the player's MenuData, and then calls update to fill it.
 * Subclasses supply the row count, the title, the Menu constant and the update logic.
 */
package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class MenuBuilder {

    protected Player player;
    protected Inventory inventory;
    protected List<Object> items;
    protected int page = 1;

    protected PlayerData playerData;
    protected MenuData menuData;

    protected MenuBuilder(Player player) {
        this.player = player;
        this.items = new ArrayList<>();
    }

    /**
     * Captures the previous menu type before opening, because showing the new inventory fires a
     * close event for the old one. That close handler may remove the player's menu data, so the
     * data is fetched again afterwards and keepData is reset.
     */
    public void open(Player p) {
        playerData = PlayerDataManager.getData(p);
        menuData = MenuDataManager.getData(p);
        Menu previousMenu = menuData.getCurrentType();
        inventory = Bukkit.createInventory(null, this.getRows() * 9, this.getTitle());
        p.openInventory(inventory);

        menuData = MenuDataManager.getData(p);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(previousMenu);
        menuData.setCurrentType(this.getMenu());

        // Returning to the vault menu discards any gifting state in progress.
        if (this.getMenu() == Menu.VAULT)
            playerData.clearGiftingData();

        update();
    }

    public abstract void update();

    public abstract int getRows();

    public abstract String getTitle();

    public abstract Menu getMenu();

    public List<Object> getItems() {
        return this.items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
