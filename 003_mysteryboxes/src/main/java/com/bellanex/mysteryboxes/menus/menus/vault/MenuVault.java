/*
 * Builds the vault menu for one player. open sizes and opens a chest inventory, records this menu
 * and its type in the player's MenuData, then calls update. update reopens on a title mismatch,
 * sends the song pack once, and builds the configured buttons. Until the player's data is synced,
 * only the SYNCING_DATA button is built; after that it is destroyed and the others are built, with
 * the OPEN_VAULT_MANAGER button kept for operators.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.config.files.menus.VaultMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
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

public class MenuVault implements MenuInterface, Listener {

    /**
     * These fields are set by open, and update dereferences p, data, menuData and inventory, so
     * update needs open to have run first.
     */
    private Player p;
    private Inventory inventory;
    /**
     * The page is one-based; getTitle switches to the paged title for any value above 1, replacing
     * {PAGE} with the number, e.g. page 3 gives "3".
     */
    private int page = 1;
    private PlayerData data;
    private MenuData menuData;

    /**
     * These trigger names are matched against the configured menu items in update.
     */
    public enum VaultTrigger {
        SYNCING_DATA
        ;
    }

    @Override
    public void open(Player p){
        //  Load data
        this.p = p;
        data = PlayerDataManager.getData(p);
        menuData = MenuDataManager.getData(p);

        //  Automatically set required rows in menu.
        int rows = Math.min(ConfigParser.getInt(VaultMenuValue.MENU_ROWS),6);
        // The row count is clamped: a config value of 4 gives 4 rows (36 slots), 9 gives 6 rows,
        // and 0 or a negative value falls back to 6, so the size stays a multiple of 9 between 9
        // and 54.
        if(rows <= 0) rows = 6;

        //  Init menu
        String menuTitle = getTitle();
        // The current type is read before openInventory, so the menu the player came from is
        // stored as the previous type.
        MenuType from = menuData.getCurrentType();
        inventory = Bukkit.createInventory(null, rows*9, menuTitle);
        p.openInventory(inventory);
        menuData = MenuDataManager.getData(p);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(from);
        menuData.setCurrentType(MenuType.VAULT);
        update();
    }

    @Override
    public void update(){
        FileConfiguration config = MenuType.VAULT.getConfig();
        if(config == null) return;

        //  Reopen GUI when the open title no longer matches the current page title.
        if(!p.getOpenInventory().getTitle().equals(getTitle())){
            // After setPage, the open view still shows the old title. keepData is true while open
            // replaces the view, and open resets it to false; for the rest of this call, inventory
            // and menuData refer to the new view.
            menuData.setKeepData(true);
            open(p);
        }

        //  Get items
        List<MenuItemBuilder> itemBuilders = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, config, p, inventory);
        List<MenuItemBuilder> containedItems = new ArrayList<>();

        //  Parse items
        List<Integer> skipSlots = new ArrayList<>();

        //  Send the song pack if it hasn't been requested yet.
        if(data.getSongPackRequest() == null){
            // A request is created only when PlayerData holds none, so the pack is sent once and
            // later updates find the stored request.
            SongPackRequest request = new SongPackRequest(p);
            request.sendPack();
            data.setSongPackRequest(request);
        }

        //  Parse menu buttons.
        for(MenuItemBuilder itemBuilder : itemBuilders){
            //  Check trigger and permissions
            boolean isSyncing = (itemBuilder.equalsTrigger(VaultTrigger.SYNCING_DATA));
            // For example, unsynced data leaves only the syncing button to be built; once synced,
            // that button is destroyed and every other allowed button is built.
            if(!(isSyncing) && !(data.isDataSynced())) continue; //  Skip other items until data is synced.
            if(isSyncing && data.isDataSynced()){
                //  Don't render the syncing item.
                itemBuilder.destroy();
                continue;
            }
            //  Skip if player doesn't have permission...
            if(itemBuilder.equalsTrigger("OPEN_" + MenuType.VAULT_MANAGER.name())
                    && !p.isOp()) continue;

            //  Only build items that will be added into the array.
            itemBuilder.build();
            containedItems.add(itemBuilder);
        }

        //  Clear menu.
        MenuUtils.clearMenu(inventory, containedItems);
    }

    public String getTitle(){
        String title = ConfigParser.getString((page <= 1) ? VaultMenuValue.MENU_TITLE : VaultMenuValue.TITLE_WITH_PAGES);
        if(title != null) title = title.replace("{PAGE}", String.valueOf(page));
        if(title == null) title = "§c⚠ Title is null";
        return title;
    }

    @Override
    public int getPage(){
        return page;
    }

    @Override
    public void setPage(int page){
        this.page = page;
    }
}
