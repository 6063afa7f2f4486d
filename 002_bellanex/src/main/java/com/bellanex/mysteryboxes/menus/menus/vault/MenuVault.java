/*
 * Builds the vault menu for one player from its menu config and rebuilds its contents on each
 * update. An update refreshes the title and starts a song pack request once per player. It then
 * shows either the syncing placeholder or the regular items, depending on whether the player's
 * data is synced, and hides admin-tool entries from non-operators.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.VaultMenuValue;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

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
    public int getRows() {
        // The configured row count is clamped to 1..6, the row range a chest inventory allows, so
        // 9 becomes 6 and 0 becomes 1.
        return Math.max(1, Math.min(6, ConfigParser.getInt(VaultMenuValue.MENU_ROWS)));
    }

    @Override
    public String getTitle() {
        String pages = ConfigParser.getString(VaultMenuValue.PLACEHOLDER_PAGES);
        // The page placeholder text and the inherited page number go to parseTitle along with the
        // configured title.
        return Menu.parseTitle(ConfigParser.getString(VaultMenuValue.MENU_TITLE), pages, page);
    }

    @Override
    public void update() {
        Menu.updateTitle(player, this);

        // ensure config for current menu exists
        FileConfiguration config = getMenu().getConfig();
        // Returning here also skips the song pack request below, so no pack is sent while this
        // menu has no config.
        if (config == null) return;

        List<ItemBuilder> items = Menu.getItems(config, player, inventory);
        List<ItemBuilder> shownItems = new ArrayList<>();
        // The stored request is a once-only guard: later updates find it non-null and do not send
        // the pack again.
        if (playerData.getSongPackRequest() == null) {
            SongPackRequest request = new SongPackRequest(player);
            request.sendPack();
            playerData.setSongPackRequest(request);
        }

        for (ItemBuilder item : items) {
            boolean isSyncingItem = item.equalsTrigger(VaultTrigger.SYNCING_DATA);
            // Exactly one group passes here. While unsynced, only the SYNCING_DATA item is built;
            // once synced, that item is skipped and every other item stays eligible.
            if ((isSyncingItem && playerData.getDataHandler().isSynced()) || (!isSyncingItem && !playerData.getDataHandler().isSynced())) continue;
            if (Menu.getFromTrigger(item.getTrigger()) == Menu.ADMIN_TOOLS && !player.isOp()) continue;
            item.build();
            shownItems.add(item);
        }

        // The inherited list is replaced rather than appended to, so items hidden by this update
        // do not linger from an earlier one.
        this.items.clear();
        this.items.addAll(shownItems);
        Menu.clearItems(inventory, shownItems);
    }
}
