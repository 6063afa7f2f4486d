/*
 * Runs song pack generation when the player clicks the item tagged GENERATE_PACK in the Song Pack
 * Creator menu. It repeats the three checks used by the fourth step in MenuSongPack and calls
 * SongPackCreator.createPack only when all of them pass. It then shows a success or failure title
 * with a matching sound, and closes the inventory in both cases.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.songpack;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.songpack.SongPackCreator;
import com.bellanex.mysteryboxes.core.songpack.SongPackHandler;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.messaging.TitleUtils;
import com.bellanex.xer.sounds.SoundType;

import java.io.File;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSongPack implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerDataManager.getData(player);
        MenuDataManager.getData(player).getMenu();

        ItemStack item = event.getCurrentItem();

        // Because equals is called on the constant name, a null tag value from getString yields
        // false rather than an exception.
        if (!SongPackTrigger.GENERATE_PACK.name().equals(ItemNBT.getString(item, "itemTrigger"))) return;

        // PACK VALIDATION

        Map<File, Boolean> songFiles = SongPackHandler.getSongFiles();
        Map<File, String> fileMatches = SongPackHandler.matchSongFiles();
        boolean filesMatches = SongPackHandler.isFilesMatched();

        // The checks are repeated here because MenuSongPack tags the step-four item even when it
        // shows the barrier. A click can therefore arrive while files are missing, unmatched or
        // unequal in count.
        boolean error = songFiles.isEmpty();
        if (fileMatches.size() != songFiles.size()) error = true;
        if (!filesMatches) error = true;

        // PACK CREATION

        if (!error) {
            TitleUtils.sendTitle(player, 0, 100, 0, "§a§lSONG PACK CREATED", "§7Output: §b/songpack/output/" + SongPackCreator.createPack());
            Plugin.getSoundHandler().play(player, SoundType.NOTIFY);
        } else {
            TitleUtils.sendTitle(player, 0, 100, 0, "§c§lSONG PACK FAILED", "§7The Song Pack could not be generated.");
            Plugin.getSoundHandler().play(player, SoundType.ERROR);
        }

        player.closeInventory();
    }
}
