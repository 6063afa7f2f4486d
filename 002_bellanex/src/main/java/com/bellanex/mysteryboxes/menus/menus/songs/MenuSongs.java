/*
 * Builds the songs menu for one player from the menu's configuration. update() collects enabled,
 * non-unique songs that pass the current filter and lays the current page into the slots marked
 * 'X' in the song layout. Each slot gets the configured item for that song's state for this
 * player, tagged with the song's id. It then adds the page arrows, the filter, playlist and reset
 * buttons that apply, and the decoration items, and replaces the menu's item list. MenuEventSongs
 * handles clicks on these items and calls update() after each change.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.SongsMenuValue;
import com.bellanex.mysteryboxes.core.items.SongItemBuilder;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.songs.SongStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class MenuSongs extends MenuBuilder implements Listener {

    public MenuSongs(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.SONGS;
    }

    @Override
    public int getRows() {
        // Clamps the configured row count to the 1 to 6 rows a chest inventory allows; for
        // example, 0 gives 1 and 8 gives 6.
        return Math.max(1, Math.min(6, ConfigParser.getInt(SongsMenuValue.MENU_ROWS)));
    }

    @Override
    public String getTitle() {
        String currentPages = ConfigParser.getString(SongsMenuValue.PLACEHOLDER_PAGES);
        return Menu.parseTitle(ConfigParser.getString(SongsMenuValue.MENU_TITLE), currentPages, page);
    }

    @Override
    public void update(){
        // The title is built from the current page, so it is refreshed on every update, including
        // after a page turn.
        Menu.updateTitle(this.player, this);
        FileConfiguration config = this.getMenu().getConfig();
        // Without a config file nothing is redrawn, and the current items stay as they are.
        if(config == null) return;
        List<ItemBuilder> configItems = Menu.getItems(config, this.player, inventory);
        List<ItemBuilder> newItems = new ArrayList<>();
        // Each 'X' in the layout lines marks one song slot, and the number of slots is the page
        // size used below.
        List<Integer> songLayoutSlots = Menu.parseLayout('X', ConfigParser.getStringList(SongsMenuValue.LAYOUT_SONG));

        // Load songs depending on selected filter
        List<SongData> songs = new ArrayList<>();
        for(SongData songData : SongManager.getList()){
            // Null, non-enabled and unique songs never appear in this menu, whatever the filter.
            if(songData == null || songData.getStatus() != SongStatus.ENABLED) continue;
            if(songData.getGeneralSettings().unique) continue;
            FilterType filterType = menuData.getFilterType();
            // OWNED keeps unlocked songs, UNOWNED keeps locked ones, and ALL keeps every song that
            // remains.
            if(filterType == FilterType.OWNED && !songData.isUnlocked(this.player)) continue;
            if(filterType == FilterType.UNOWNED && songData.isUnlocked(this.player)) continue;
            songs.add(songData);
        }
        // Both counters start at -1 and are incremented first in the loop, so the first song has
        // index 0. With 10 slots on page 2, itemsToSkip is 11 and songs with index below 10 are
        // skipped, so the page starts at the eleventh song. On page 1 nothing is skipped.
        int itemsAdded = -1;
        int currentIndex = -1;
        int listSize = songLayoutSlots.size();
        int itemsToSkip = listSize * (page-1);
        if(page > 1){
            itemsToSkip++;
        }
        for(SongData songData : songs){
            itemsAdded++;
            if(itemsAdded < itemsToSkip-1){
                continue;
            }
            currentIndex++;
            // Stops once every slot on the page has been used.
            if(currentIndex >= listSize) break;

            SongPackRequest request = playerData.getSongPackRequest();
            boolean packReady = request != null && request.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
            ItemBuilder stateItem = null;
            ItemBuilder selectedItem = null;
            ItemBuilder selectItem = null;
            ItemBuilder unlockItem = null;
            ItemBuilder packItem = null;
            ItemBuilder dustItem = null;
            ItemBuilder permissionItem = null;
            for(ItemBuilder itemBuilder : Menu.getItems(config, this.player, inventory)){
                if(itemBuilder.equalsTrigger(SongsTrigger.SONG_SELECTED)){
                    selectedItem = itemBuilder;
                }
                else if(itemBuilder.equalsTrigger(SongsTrigger.SONG_CLICK_TO_SELECT)){
                    selectItem = itemBuilder;
                }
                else if(itemBuilder.equalsTrigger(SongsTrigger.SONG_CLICK_TO_UNLOCK)){
                    unlockItem = itemBuilder;
                }
                else if(itemBuilder.equalsTrigger(SongsTrigger.SONG_PACK_REQUIRED)){
                    packItem = itemBuilder;
                }
                else if(itemBuilder.equalsTrigger(SongsTrigger.SONG_NOT_ENOUGH_DUST)){
                    dustItem = itemBuilder;
                }
                else if(itemBuilder.equalsTrigger(SongsTrigger.SONG_NO_PERMISSION)){
                    permissionItem = itemBuilder;
                }
            }
            String chosenSongId = playerData.getChosenSongId();
            // Unless a pack request exists and has loaded, every song slot shows the pack-required
            // item, whatever its lock state.
            if(!packReady){
                stateItem = packItem;
            }
            else {
                // Unlocked songs show either the selected item or the click-to-select item. Locked
                // songs show their first failing requirement, permission before dust.
                if(songData.isUnlocked(this.player)){
                    if(chosenSongId == null || !chosenSongId.equals(songData.getId())){
                        stateItem = selectItem;
                    }
                    else {
                        stateItem = selectedItem;
                    }
                }
                else {
                    if(!songData.hasPermission(player)){
                        stateItem = permissionItem;
                    }
                    else if(!songData.hasDust(player)){
                        stateItem = dustItem;
                    }
                    else {
                        stateItem = unlockItem;
                    }
                }
            }
            // A state with no configured item leaves its slot empty. currentIndex has already
            // advanced, so later songs keep their own slots.
            if(stateItem == null) continue;
            SongItemBuilder.set(stateItem.getStackBuilder(), songData);
            // MenuEventSongs reads this songId tag to tell which song a slot holds.
            stateItem.addTag("songId", songData.getId());
            stateItem.setSlot(songLayoutSlots.get(currentIndex));
            stateItem.build();
            newItems.add(stateItem);
        }

        for(ItemBuilder itemBuilder : configItems){
            // The previous arrow shows on any page after the first, and the next arrow shows while
            // songs remain past this page. For example, 10 slots and 25 songs show the next arrow
            // on pages 1 and 2 but not on page 3.
            boolean showArrow = (page > 1 && itemBuilder.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) || (listSize * page < songs.size() && itemBuilder.equalsTrigger(MenuTrigger.NEXT_PAGE));
            if(!showArrow) continue;
            itemBuilder.build();
            newItems.add(itemBuilder);
        }

        for(ItemBuilder itemBuilder : configItems){
            // Only the filter button naming the current filter is shown, because clicking it moves
            // to the next filter. The playlist button is always shown, and the reset button only
            // while a song is chosen.
            boolean conditions = (itemBuilder.equalsTrigger(MenuTrigger.FILTER_ALL) || itemBuilder.equalsTrigger(MenuTrigger.FILTER_OWNED) || itemBuilder.equalsTrigger(MenuTrigger.FILTER_UNOWNED) || itemBuilder.equalsTrigger(SongsTrigger.PLAYLIST_LINK) || itemBuilder.equalsTrigger(SongsTrigger.RESET_SONG)) &&
                    !((menuData.getFilterType() == FilterType.ALL && (itemBuilder.equalsTrigger(MenuTrigger.FILTER_OWNED) || itemBuilder.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) ||
                            (menuData.getFilterType() == FilterType.OWNED && (itemBuilder.equalsTrigger(MenuTrigger.FILTER_ALL) || itemBuilder.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) ||
                            (menuData.getFilterType() == FilterType.UNOWNED && (itemBuilder.equalsTrigger(MenuTrigger.FILTER_ALL) || itemBuilder.equalsTrigger(MenuTrigger.FILTER_OWNED)))) &&
                    !((playerData.getChosenSongId() == null && itemBuilder.equalsTrigger(SongsTrigger.RESET_SONG)));
            if(!conditions) continue;
            itemBuilder.build();
            newItems.add(itemBuilder);
        }

        for(ItemBuilder itemBuilder : configItems){
            // Items that MenuTrigger.isDecorationItem accepts for SongsTrigger are added last and
            // shown on every page.
            if(!MenuTrigger.isDecorationItem(itemBuilder, SongsTrigger.class)) continue;
            itemBuilder.build();
            newItems.add(itemBuilder);
        }

        // Replace the displayed items
        this.items.clear();
        this.items.addAll(newItems);
        Menu.clearItems(inventory, newItems);
    }
}
