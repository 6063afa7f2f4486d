/*
 * Handles clicks in the songs menu for one player. The clicked item's "itemTrigger" NBT tag drives
 * page turns, the filter cycle, clearing the chosen song and the playlist message. Each of these
 * changes calls menu.update(), so MenuSongs redraws from the updated player and menu data. A
 * "songId" tag, which MenuSongs.update writes on every song slot, then leads to a resource-pack
 * check. After that check, a right-click plays a timed preview and any other click unlocks or
 * selects the song.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.config.values.SongPackValue;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSongs implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent event){
        // The class keeps no state of its own. The player data, the per-player menu data and the
        // open MenuBuilder are all looked up again on every click.
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);
        MenuBuilder menu = menuData.getMenu();
        ItemStack clickedItem = event.getCurrentItem();
        if(ItemNBT.contains(clickedItem, "itemTrigger")){
            String trigger = ItemNBT.getString(clickedItem, "itemTrigger");
            // Open previous inventory page
            if(Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())){
                // No lower bound is checked here, but MenuSongs shows the previous arrow only when
                // page > 1.
                menu.setPage(menu.getPage()-1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            // Open next inventory page
            if(Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())){
                // MenuSongs shows the next arrow only while listSize * page is below the song
                // count. For example, 10 slots and 15 songs show it on page 1 only.
                menu.setPage(menu.getPage()+1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            // Reset chosen song
            if(trigger.equals(SongsTrigger.RESET_SONG.name())){
                // Clearing the choice also hides the reset button, because MenuSongs shows it only
                // while a song is chosen.
                playerData.setChosenSongId(null);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.NOTIFY);
            }
            // Cycle to the next filter
            FilterType filterType = null;
            if(Objects.equals(trigger, MenuTrigger.FILTER_ALL.name())){
                filterType = FilterType.OWNED;
            }
            else if(Objects.equals(trigger, MenuTrigger.FILTER_OWNED.name())){
                filterType = FilterType.UNOWNED;
            }
            else if(Objects.equals(trigger, MenuTrigger.FILTER_UNOWNED.name())){
                filterType = FilterType.ALL;
            }
            // filterType stays null for any other trigger, so only the three filter buttons change
            // the menu data.
            if(filterType != null){
                menuData.setFilterType(filterType);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            // Send playlist link
            if(trigger.equals(SongsTrigger.PLAYLIST_LINK.name())){
                player.sendMessage("§aDo you like the music? Check out my playlist on Spotify:");
                player.sendMessage("§ehttps://open.spotify.com/playlist/0000000000000000000000");
                player.closeInventory();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
        }
        // Trigger clicks also reach this point, and items without a songId tag end the handling
        // here.
        if(!ItemNBT.contains(clickedItem, "songId")) return;
        String songId = ItemNBT.getString(clickedItem, "songId");
        SongData songData = SongManager.getData(songId);
        // An id that SongManager no longer resolves is ignored with no sound or message.
        if(songData == null){
            return;
        }

        SongPackRequest request = playerData.getSongPackRequest();
        // All three flags are false when no request exists. A player with no request therefore
        // counts as neither declined nor failed, and below gets only the failure sound without the
        // install message.
        boolean packReady = request != null && request.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
        boolean packDeclined = request != null && request.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED;
        boolean packFailed = request != null && request.getStatus() == PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
        boolean packSystemEnabled = ConfigParser.getBoolean(SongPackValue.PACK_ENABLED);
        // Pack state is ignored when the song pack is disabled
        if(!packReady && !packSystemEnabled) packReady = true;
        // With the pack system on, any state other than loaded refuses the click, including
        // preview. That covers no request, pending, declined and failed; the last two are told so.
        if(!packReady){
            if(packFailed || packDeclined){
                for(String s : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_FAILED)){
                    player.sendMessage(s);
                }
            }
            Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);
            return;
        }

        // PICKUP_HALF is the right-click pickup action. It previews the song whether or not it is
        // unlocked and charges no dust.
        if(event.getAction() == InventoryAction.PICKUP_HALF){
            // The cooldown uses the same 7 that is passed to SongPlayer. A click during the
            // cooldown does nothing, not even a sound.
            if(!playerData.getCooldowns().isOn("songPreview")){
                new SongPlayer(player, songData, 7).playSong();
                playerData.getCooldowns().set("songPreview", TimeUnit.SECONDS, 7L);
            }
        }
        else {
            // Locked songs are checked in the same order MenuSongs uses for their icons:
            // permission first, then dust. A player lacking both therefore sees only the
            // permission message.
            if(!songData.isUnlocked(player)){
                if(!songData.hasPermission(player)){
                    for(String s : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)){
                        player.sendMessage(s);
                    }
                    Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);
                    return;
                }
                if(!songData.hasDust(player)){
                    for(String s : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH)){
                        player.sendMessage(s);
                    }
                    Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);
                    return;
                }
                // Dust is deducted only after both checks pass; for example, 500 dust and a cost
                // of 200 leaves 300. The same click records the unlock time through setSongState
                // and makes the song the chosen one.
                playerData.setDust(playerData.getDust() - songData.getUnlockSettings().dustCost);
                playerData.setSongState(songData, System.currentTimeMillis());
                playerData.setChosenSongId(songId);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.PURCHASE_SUCCESS);
            }
            else {
                String chosenSongId = playerData.getChosenSongId();
                // Clicking the song that is already chosen changes nothing and only plays the
                // error sound. A null chosen id never matches.
                if(chosenSongId != null && chosenSongId.equals(songId)){
                    Plugin.getSoundHandler().play(player, SoundType.ERROR);
                }
                else {
                    playerData.setChosenSongId(songId);
                    menu.update();
                    Plugin.getSoundHandler().play(player, SoundType.SELECT);
                }
            }

        }
    }


}
