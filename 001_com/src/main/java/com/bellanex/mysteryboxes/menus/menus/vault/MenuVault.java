/*
 * Builds the vault menu inventory for one player from the menu config. Each update first starts a
 * song pack request if the player data holds none. It then places the configured items, showing
 * either a syncing placeholder or the normal items depending on whether the player's data is
 * synced, and hiding two management entries from non-operators.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.config.files.menus.VaultMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MenuVault extends MenuBuilder implements Listener {

    public MenuVault(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.VAULT;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);

        FileConfiguration menuConfig = getMenu().getConfig();
        if(menuConfig == null) return;

        List<ItemBuilder> defaultItems = Menu.getItems(ItemDisplay.MENU, menuConfig, player, inventory);
        List<ItemBuilder> updatedItems = new ArrayList<>();

        //-- Execute specific actions when the vault menu is opened --//

        if(playerData.getSongPackRequest() == null){
            SongPackRequest request = new SongPackRequest(player);
            request.sendPack();
            playerData.setSongPackRequest(request);
        }

        //-- Add menu items --//

        for(ItemBuilder item : defaultItems){

            boolean isSyncingItem = item.equalsTrigger(VaultTrigger.SYNCING_DATA);
            // The SYNCING_DATA item shows only while data is unsynced, and every other item shows
            // only once it is synced.
            if(isSyncingItem && playerData.isDataSynced()) continue;
            if(!isSyncingItem && !playerData.isDataSynced()) continue;

            //-- Add conditions for specific items --//

            boolean requiresOp = item.equalsTrigger("OPEN_" + Menu.VAULT_MANAGER.name())
                    || item.equalsTrigger("OPEN_" + Menu.ALERTS_VISIBILITY.name());

            // Items whose trigger is OPEN_ plus the vault manager or alerts visibility menu name
            // are shown only to operators.
            if(requiresOp && !player.isOp()) continue;

            item.build();
            updatedItems.add(item);
        }

        // Save items in the inventory
        items.clear();
        items.addAll(updatedItems);

        Menu.clear(inventory, updatedItems);
    }

    @Override
    public int getRows() {
        int rows = ConfigParser.getInt(VaultMenuValue.MENU_ROWS);
        // Rows are capped at 6, and a config value of zero or below falls back to 6.
        rows = Math.min(rows, 6);
        rows = rows > 0 ? rows : 6;

        return rows;
    }

    @Override
    public String getTitle() {
        // The plain title is used on page 1, and the paged title with {PAGE} filled in is used
        // after that.
        String title = ConfigParser.getString(page <= 1 ? VaultMenuValue.MENU_TITLE : VaultMenuValue.TITLE_WITH_PAGES);
        if(title != null) title = title.replace("{PAGE}", String.valueOf(page));
        if(title == null) title = "§c⚠ Title is null";

        return title;
    }
}
