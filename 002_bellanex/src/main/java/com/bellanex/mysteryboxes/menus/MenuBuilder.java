/*
 * Base class for every menu screen. open loads the player's data, creates and shows an inventory
 * sized getRows()*9 with getTitle(), stores this builder as the player's current menu in MenuData,
 * and then calls update to fill it. update can be called again later, for example by MenuTask, to
 * redraw the same inventory. Subclasses supply the title, rows, menu type and contents, and may
 * change getReturn.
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
    /**
     * Holds Integer slot numbers or ItemBuilders, the two entry types Menu.containsSlot and
     * Menu.executeCommands read.
     */
    protected List<Object> items;
    /**
     * Starts at 1, which is the page Menu.parseTitle shows without a page number.
     */
    protected int page = 1;

    protected PlayerData playerData;
    protected MenuData menuData;

    protected MenuBuilder(Player player) {
        this.player = player;
        items = new ArrayList<>();
    }

    public abstract void update();

    public abstract String getTitle();

    public abstract int getRows();

    public abstract Menu getMenu();

    //Can be overridden
    public Menu getReturn() {
        return Menu.VAULT;
    }

    /**
     * Order matters: the inventory must exist and be registered in MenuData before update fills
     * it. keepData is set back to false here, which ends the reopen that Menu.updateTitle starts.
     * Opening the VAULT menu also clears the player's gifting target.
     */
    public void open(Player player) {
        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        inventory = Bukkit.createInventory(null, getRows()*9, getTitle());
        player.openInventory(inventory);

        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setCurrentType(this.getMenu());

        if (this.getMenu() == Menu.VAULT) {
            playerData.setPlayerGifting(null);
        }

        update();
    }

    public List<Object> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
