/*
 * Builds the songs menu inventory for one player from config and player state. update() collects
 * the enabled, non-unique songs that pass the current filter and places one page of them into the
 * layout slots. For each song it picks the configured template that matches the song's state: pack
 * missing, selected, selectable, no permission, not enough dust or unlockable. It then builds the
 * page buttons, the filter button for the current filter, the playlist and reset buttons and the
 * remaining configured items, and the result replaces the builder's item list. MenuEventSongs
 * changes the page, filter and chosen song and then calls update().
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.config.files.menus.SongsMenuValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.FilterType;
import com.bellanex.mysteryboxes.core.items.SongItemBuilder;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.songs.SongStatus;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The inherited player, page, inventory, items, menuData and playerData fields are read directly
 * by update() and getTitle().
 */
public class MenuSongs extends MenuBuilder implements Listener {

    public MenuSongs(Player player) {
        super(player);
    }

    @Override
    public Menu getMenu() {
        return Menu.SONGS;
    }

    @Override
    public void update() {
        Menu.updateName(player, this);

        FileConfiguration config = this.getMenu().getConfig();
        // Without a config file, update() stops after the name update and the previous item list
        // is kept.
        if (config == null) { return; }

        // menuItems is fetched once here and used for the buttons and other items further down;
        // song templates come from a separate call for each song.
        List<ItemBuilder> menuItems = Menu.getItems(ItemDisplay.MENU, config, player, inventory);
        // items collects every built item and replaces this.items only at the end.
        List<ItemBuilder> items = new ArrayList<>();

        // calculate this menu's layout
        final List<Integer> layout = Menu.getLayout('X', ConfigParser.getStringList(SongsMenuValue.LAYOUT_SONG));

        // create a list of all songs that the player can see
        List<SongData> allSongs = new ArrayList<>();
        // layout is the list of song slots that Menu.getLayout derives from the configured lines,
        // with 'X' as the marker, and its size is the number of songs per page. Songs are kept in
        // SongManager order when they are enabled, not unique and pass the filter: OWNED keeps
        // only ids in the unlocked map, UNOWNED only ids missing from it, and ALL keeps all of
        // them.
        for (SongData songData : SongManager.getList()) {
            if (songData == null) { continue; }
            if (songData.getStatus() != SongStatus.ENABLED) { continue; }
            if (songData.getGeneralSettings().unique) { continue; }
            FilterType filterType = menuData.getFilterType();
            if (filterType == FilterType.OWNED) {
                if (!playerData.getSongsUnlocked().containsKey(songData.getSongId())) {
                    continue;
                }
            } else if (filterType == FilterType.UNOWNED) {
                if (playerData.getSongsUnlocked().containsKey(songData.getSongId())) {
                    continue;
                }
            }
            allSongs.add(songData);
        }

        // add songs as items
        int x = -1;
        int pos = -1;
        // offset and the skip test x < offset - 1 together start page p at index layout.size() *
        // (p - 1), because the increment on pages above 1 cancels the - 1. Example with 10 slots:
        // page 1 has offset 0 and shows indexes 0 to 9; page 2 has offset 11, skips x 0 to 9 and
        // shows 10 to 19.
        int offset = layout.size() * (page - 1);
        if (page > 1) { offset++; }
        for (SongData songData : allSongs) {
            x++;
            if (x < offset - 1) { continue; }
            pos++;
            // pos counts the songs placed on this page and indexes layout, so the loop stops once
            // every layout slot is used.
            if (pos >= layout.size()) { break; }

            // Only a stored request with SUCCESSFULLY_LOADED status counts as installed; without
            // one, the song shows the pack-required item.
            boolean hasResourcePackInstalled = false;
            SongPackRequest songPackRequest = playerData.getSongPackRequest();
            if (songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
                hasResourcePackInstalled = true;
            }

            ItemBuilder songSelected = null;
            ItemBuilder songClickToUnlock = null;
            ItemBuilder songClickToSelect = null;
            ItemBuilder songPackRequired = null;
            ItemBuilder songNotEnoughDust = null;
            ItemBuilder songNoPermission = null;

            // Templates are read again for each song, and the builder matching the song's state
            // then receives this song's tag and slot; when several configured items share a
            // trigger, the last one wins.
            for (ItemBuilder item : Menu.getItems(ItemDisplay.MENU, config, player, inventory)) {
                if (item.equalsTrigger(SongsTrigger.SONG_SELECTED)) {
                    songSelected = item;
                } else if (item.equalsTrigger(SongsTrigger.SONG_CLICK_TO_SELECT)) {
                    songClickToSelect = item;
                } else if (item.equalsTrigger(SongsTrigger.SONG_CLICK_TO_UNLOCK)) {
                    songClickToUnlock = item;
                } else if (item.equalsTrigger(SongsTrigger.SONG_PACK_REQUIRED)) {
                    songPackRequired = item;
                } else if (item.equalsTrigger(SongsTrigger.SONG_NOT_ENOUGH_DUST)) {
                    songNotEnoughDust = item;
                } else if (item.equalsTrigger(SongsTrigger.SONG_NO_PERMISSION)) {
                    songNoPermission = item;
                }
            }

            ItemBuilder item;
            String chosenSongId = playerData.getChosenSongId();
            // The state order is: no pack first, then unlocked (selected if it is the chosen id,
            // otherwise click-to-select), then locked without permission, then locked without
            // enough dust, and otherwise click-to-unlock.
            if (!hasResourcePackInstalled) {
                item = songPackRequired;
            } else if (songData.isUnlocked(player)) {
                if (chosenSongId != null && chosenSongId.equals(songData.getSongId())) {
                    item = songSelected;
                } else {
                    item = songClickToSelect;
                }
            } else if (!songData.hasPermission(player)) {
                item = songNoPermission;
            } else if (!songData.hasDust(player)) {
                item = songNotEnoughDust;
            } else {
                item = songClickToUnlock;
            }

            // A trigger missing from config leaves item null and the slot empty, though the song
            // still uses up a position on the page.
            if (item != null) {
                ItemStack itemStack = item.getItem();

                // build the song item
                SongItemBuilder.setItem(itemStack, songData);

                // add the song id
                item.addTag("songId", songData.getSongId());

                // put the song in its layout slot
                item.setSlot(layout.get(pos));

                // The songId tag added above is what MenuEventSongs reads to find the song when it
                // is clicked.
                item.build();
                items.add(item);
            }
        }

        // previous & next page
        for (ItemBuilder item : menuItems) {
            // Next page shows when this page's first index is below allSongs.size() -
            // layout.size(). Example with 10 slots and 25 songs: page 2 starts at 10, which is
            // below 15, so next shows; page 3 starts at 20, so it is hidden.
            if (page > 1 && item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE)) {
                item.build();
                items.add(item);
            } else if ((page > 1 ? offset - 1 : offset) < allSongs.size() - layout.size() && item.equalsTrigger(MenuTrigger.NEXT_PAGE)) {
                item.build();
                items.add(item);
            }
        }

        // filter & delete items
        for (ItemBuilder item : menuItems) {
            // Only filter, playlist and reset items get past this first check.
            if (!item.equalsTrigger(MenuTrigger.FILTER_ALL) && !item.equalsTrigger(MenuTrigger.FILTER_OWNED) && !item.equalsTrigger(MenuTrigger.FILTER_UNOWNED) && !item.equalsTrigger(SongsTrigger.PLAYLIST_LINK) && !item.equalsTrigger(SongsTrigger.RESET_SONG)) { continue; }

            // Only the filter button named after the current type is kept, and it is the one
            // MenuEventSongs advances on click.
            if (menuData.getFilterType() == FilterType.ALL && (item.equalsTrigger(MenuTrigger.FILTER_OWNED) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) { continue; }
            if (menuData.getFilterType() == FilterType.OWNED && (item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED))) { continue; }
            if (menuData.getFilterType() == FilterType.UNOWNED && (item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_OWNED))) { continue; }

            // The reset button is left out while no song is chosen.
            if (playerData.getChosenSongId() == null && item.equalsTrigger(SongsTrigger.RESET_SONG)) { continue; }

            item.build();
            items.add(item);
        }
        // other items
        for (ItemBuilder item : menuItems) {
            // Every SongsTrigger item is skipped here, the per-song templates included, so those
            // appear only as song items; page and filter items were handled above.
            if (Arrays.stream(SongsTrigger.values()).anyMatch(item::equalsTrigger) || item.equalsTrigger(MenuTrigger.PREVIOUS_PAGE) || item.equalsTrigger(MenuTrigger.NEXT_PAGE) || item.equalsTrigger(MenuTrigger.FILTER_ALL) || item.equalsTrigger(MenuTrigger.FILTER_OWNED) || item.equalsTrigger(MenuTrigger.FILTER_UNOWNED)) { continue; }

            item.build();
            items.add(item);
        }

        this.items.clear();
        this.items.addAll(items);
        Menu.clear(inventory, items);
    }

    @Override
    public int getRows() {
        // Rows are capped at 6, and zero or below falls back to 6: 8 gives 6, 0 gives 6 and 3
        // gives 3.
        int rows = Math.min(ConfigParser.getInt(SongsMenuValue.MENU_ROWS), 6);
        if (rows <= 0) {
            rows = 6;
        }
        return rows;
    }

    @Override
    public String getTitle() {
        // Pages up to 1 use the plain title and later pages the paged one; {PAGE} becomes the page
        // number, and a missing title becomes a fixed warning string.
        String title = ConfigParser.getString(page <= 1 ? SongsMenuValue.MENU_TITLE : SongsMenuValue.TITLE_WITH_PAGES);
        if (title != null) { title = title.replace("{PAGE}", String.valueOf(page)); }
        if (title == null) { title = "§c⚠ Title is null"; }
        return title;
    }
}
