/*
 * Builds a paged chest menu of songs for one player. open creates an inventory sized from config
 * and records this menu in the player's MenuData, then update fills it. update reads the song
 * layout to find the song slots and filters the song list by the player's filter type. It then
 * skips the songs of earlier pages and picks one configured template item per song from its pack,
 * unlock, dust and permission state. After the songs it adds the page buttons, the filter button
 * matching the current filter and every remaining non-song config item, then hands them all to
 * MenuUtils.clearMenu. The page field is shared by update, getTitle and setPage, and update needs
 * open to have set player and inventory first.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.SongsValue;
import com.bellanex.mysteryboxes.config.files.menus.SongsMenuValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.items.SongItemBuilder;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.libraries.itembuilder.MenuItemBuilder;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers.MenuTrigger;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData.FilterType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.inventory.Inventory;

public class MenuSongs implements MenuInterface, Listener {

    /**
     * Set by open; update dereferences player and inventory, so update must not run before open.
     */
    private Player player;
    private Inventory inventory;
    /**
     * One-based page number. setPage stores any value without checks, and the next update reopens
     * the inventory when the title for the new page differs from the open one.
     */
    private int page = 1;

    private PlayerData playerData;
    private MenuData menuData;

    /**
     * Trigger names that menu config items are matched against; items carrying any of these are
     * placed by the song and filter passes of update and excluded from its final catch-all pass.
     */
    public enum SongsTrigger {
        SONG_SELECTED,
        SONG_CLICK_TO_SELECT,
        SONG_CLICK_TO_UNLOCK,
        SONG_PACK_REQUIRED,
        SONG_NOT_ENOUGH_DUST,
        SONG_NO_PERMISSION,
        PLAYLIST_LINK,
        RESET_SONG
    }

    @Override
    public void open(Player player) {
        this.player = player;

        playerData = PlayerDataManager.getData(player);
        menuData = MenuDataManager.getData(player);

        // Rows are capped at six, and a zero or negative value falls back to six, so the inventory
        // always holds between 9 and 54 slots.
        int rows = Math.min(ConfigParser.getInt(SongsMenuValue.MENU_ROWS), 6);
        if (rows <= 0) rows = 6;

        String title = getTitle();
        // Read before the type is switched to SONGS below, so the menu the player came from is
        // kept as the previous type.
        MenuType lastMenu = menuData.getCurrentType();

        this.inventory = Bukkit.createInventory(null, rows * 9, title);
        player.openInventory(this.inventory);

        menuData = MenuDataManager.getData(player);
        menuData.setMenu(this);
        menuData.setKeepData(false);
        menuData.setPreviousType(lastMenu);
        menuData.setCurrentType(MenuType.SONGS);

        update();
    }

    @Override
    public void update() {
        FileConfiguration menuConfig = MenuType.SONGS.getConfig();
        if (menuConfig == null) return;

        // When the page changed and the title no longer matches, the inventory is rebuilt with the
        // new title. open calls update itself, and this call then goes on filling the new
        // inventory because open replaced the inventory field.
        if (!player.getOpenInventory().getTitle().equals(getTitle())) {
            menuData.setKeepData(true);
            open(player);
        }

        List<MenuItemBuilder> menuItems = MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, menuConfig, player, inventory);
        List<MenuItemBuilder> items = new ArrayList<>();
        List<MenuItemBuilder> ignoredItems = new ArrayList<>();

        StringBuilder layout = new StringBuilder();
        // Layout rows are joined with spaces removed, so each remaining character maps to one
        // inventory index in reading order.
        for (String s : ConfigParser.getStringList(SongsMenuValue.LAYOUT_SONG_LAYOUT)) {
            layout.append(s.replace(" ", ""));
        }

        // Every layout position that is not 'O' is a song slot
        List<Integer> slots = new ArrayList<>();
        // For the rows "XOX" and "OXO" the joined layout is XOXOXO and the song slots are 0, 2 and
        // 4.
        for (int i = 0; i < layout.length(); i++) {
            char c = layout.charAt(i);
            if (c != 'O') {
                slots.add(i);
            }
        }

        // Disabled and unique songs are never listed. With the ALL filter, every other song passes.
        List<Song> filteredSongs = new ArrayList<>();
        for (Song song : SongManager.getSongList()) {
            if (song == null || song.getSongStatus() != Song.SongStatus.ENABLED || song.getGeneralSettings().unique) continue;
            FilterType filterType = menuData.getFilterType();
            // A song counts as owned when the player has an unlock entry for its id or it is
            // unlocked by default; the same rule decides the displayed state further down.
            boolean owned = playerData.getSongsUnlocked().containsKey(song.getSongId()) || song.getUnlockSettings().unlockedByDefault;

            if (filterType == FilterType.OWNED) {
                if (!owned) {
                    continue;
                }
            } else if (filterType == FilterType.UNOWNED) {
                if (owned) {
                    continue;
                }
            }

            filteredSongs.add(song);
        }

        // i counts the filtered songs seen and slot counts the song slots filled on this page;
        // both start at -1 because they are incremented before use.
        int i = -1, slot = -1;
        int size = filteredSongs.size();
        // The extra one offsets the minus one in the skip test, so exactly slots × (page − 1)
        // songs are skipped. With 28 slots on page 2 the value is 29, songs 0 to 27 are skipped
        // and song 28 fills the first slot; on page 1 the value is 0 and nothing is skipped.
        int songsRequiredFromCurrentPage = slots.size() * (this.page - 1);
        if (this.page > 1) {
            songsRequiredFromCurrentPage++;
        }

        for (Song song : filteredSongs) {

            // These checks repeat the filter above, so every song reaching here already passes
            // them.
            if (song == null) continue;
            if (song.getSongStatus() != Song.SongStatus.ENABLED) continue;

            if (song.getGeneralSettings().unique) continue;

            i++;
            if (i < songsRequiredFromCurrentPage - 1) continue;

            slot++;
            // Stops once every layout slot is used; the remaining songs belong to later pages.
            if (slot >= slots.size()) break;

            SongPackRequest songPackRequest = playerData.getSongPackRequest();
            boolean hasSongPack = songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;

            // Without an enabled song pack, songs don't need it loaded
            boolean songPackRequired = ConfigParser.getBoolean(SongsValue.SONG_PACK_ENABLED);
            // When the song pack feature is off, a missing or failed pack request never blocks a
            // song.
            if (!hasSongPack && !songPackRequired) hasSongPack = true;

            boolean unlocked = playerData.getSongsUnlocked().containsKey(song.getSongId());
            if (song.getUnlockSettings().unlockedByDefault) {
                unlocked = true;
            }

            boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);

            boolean notEnoughDust = playerData.getDust() < song.getUnlockSettings().dustCost;
            // When the UNLOCK_DUST setting is true, a dust shortage is ignored and never selects
            // the out-of-dust item.
            if (notEnoughDust && unlockDust) {
                notEnoughDust = false;
            }

            boolean noPermission = !Permissions.hasSongPermission(player, song);

            MenuItemBuilder songSelected = null, clickToSelect = null, clickToUnlock = null, packRequired = null, outOfDust = null, songNoPermission = null;
            // Templates are fetched again for each song. When several config items share a trigger
            // the last one found is used, and a trigger with no item leaves its variable null.
            for (MenuItemBuilder item : MenuUtils.getItems(MenuItemBuilder.ItemDisplay.MENU, menuConfig, player, inventory)) {

                if (item.equalsTrigger(SongsTrigger.SONG_SELECTED)) {
                    songSelected = item;
                }
                else if (item.equalsTrigger(SongsTrigger.SONG_CLICK_TO_SELECT)) {
                    clickToSelect = item;
                }
                else if (item.equalsTrigger(SongsTrigger.SONG_CLICK_TO_UNLOCK)) {
                    clickToUnlock = item;
                }
                else if (item.equalsTrigger(SongsTrigger.SONG_PACK_REQUIRED)) {
                    packRequired = item;
                }
                else if (item.equalsTrigger(SongsTrigger.SONG_NOT_ENOUGH_DUST)) {
                    outOfDust = item;
                }
                else if (item.equalsTrigger(SongsTrigger.SONG_NO_PERMISSION)) {
                    songNoPermission = item;
                }

            }

            MenuItemBuilder menuItem = null;

            String chosenSong = playerData.getChosenSongId();
            boolean isSelected = chosenSong != null && chosenSong.equals(song.getSongId());

            // Priority order: a missing pack overrides every other state, owned songs show
            // selected or click-to-select, and locked songs show no-permission before the dust
            // check.
            if (!hasSongPack) menuItem = packRequired;
            else if (unlocked) {
                if (isSelected) menuItem = songSelected;
                else menuItem = clickToSelect;
            } else {
                if (!noPermission) {
                    if (!notEnoughDust) menuItem = clickToUnlock;
                    else menuItem = outOfDust;
                } else {
                    menuItem = songNoPermission;
                }
            }

            // A null template leaves this song's slot empty, since slot was already advanced.
            if (menuItem == null) continue;

            SongItemBuilder.setItem(menuItem.getMenuItem(), song);
            menuItem.addTag("songId", song.getSongId());
            // slots.get turns the slot counter into an inventory index; with slots 0, 2 and 4,
            // counter 1 places the song at index 2.
            menuItem.setSlot(slots.get(slot));
            menuItem.build();
            items.add(menuItem);
        }

        // The previous page button appears on every page after the first.
        if (this.page > 1) {
            for (MenuItemBuilder menuItem : menuItems) {
                if (!menuItem.equalsTrigger(MenuTrigger.GO_TO_PREVIOUS_PAGE)) continue;

                menuItem.build();
                items.add(menuItem);
            }
        }

        // With 28 slots and 30 songs, page 1 gives 28 < 30 and the next button is shown. Page 2
        // gives 56 < 30, so it is not.
        if (slots.size() * this.page < size) {
            for (MenuItemBuilder menuItem : menuItems) {
                if (!menuItem.equalsTrigger(MenuTrigger.GO_TO_NEXT_PAGE)) continue;

                menuItem.build();
                items.add(menuItem);
            }
        }

        for (MenuItemBuilder menuItem : menuItems) {

            if (menuItem.equalsTrigger(MenuTrigger.FILTER_ALL) || menuItem.equalsTrigger(MenuTrigger.FILTER_OWNED) || menuItem.equalsTrigger(MenuTrigger.FILTER_UNOWNED) ||
                    menuItem.equalsTrigger(SongsTrigger.PLAYLIST_LINK) || menuItem.equalsTrigger(SongsTrigger.RESET_SONG)) {
                // The condition names the buttons that must stay hidden, so for each filter type
                // only the button of the current type is shown. With OWNED, for example,
                // FILTER_ALL and FILTER_UNOWNED are dropped and FILTER_OWNED is kept. RESET_SONG
                // is hidden while no song is chosen, PLAYLIST_LINK always passes, and a filter
                // type outside the three shows all three filter buttons.
                if (!((menuData.getFilterType() == FilterType.ALL && (menuItem.equalsTrigger(MenuTrigger.FILTER_OWNED) || menuItem.equalsTrigger(MenuTrigger.FILTER_UNOWNED)))
                        || (menuData.getFilterType() == FilterType.OWNED && (menuItem.equalsTrigger(MenuTrigger.FILTER_ALL) || menuItem.equalsTrigger(MenuTrigger.FILTER_UNOWNED)))
                        || (menuData.getFilterType() == FilterType.UNOWNED && (menuItem.equalsTrigger(MenuTrigger.FILTER_ALL) || menuItem.equalsTrigger(MenuTrigger.FILTER_OWNED)))
                        || playerData.getChosenSongId() == null && menuItem.equalsTrigger(SongsTrigger.RESET_SONG))) {
                    menuItem.build();
                    items.add(menuItem);
                }
            }
        }

        // Catch-all pass for decoration and other config items. Anything with a song, filter or
        // page trigger was already decided above and is skipped, so it is neither added twice nor
        // shown against those rules.
        for (MenuItemBuilder menuItem : menuItems) {

            boolean cont = false;
            for (SongsTrigger trigger : SongsTrigger.values()) {
                if (menuItem.equalsTrigger(trigger)) {
                    cont = true;
                    break;
                }
            }
            if (cont) continue;

            if (menuItem.equalsTrigger(MenuTrigger.FILTER_ALL) || menuItem.equalsTrigger(MenuTrigger.FILTER_OWNED) || menuItem.equalsTrigger(MenuTrigger.FILTER_UNOWNED)) continue;

            boolean isPrevious = menuItem.equalsTrigger(MenuTrigger.GO_TO_PREVIOUS_PAGE);
            boolean isNext = menuItem.equalsTrigger(MenuTrigger.GO_TO_NEXT_PAGE);
            if (isPrevious || isNext) continue;

            menuItem.build();
            items.add(menuItem);
        }

        MenuUtils.clearMenu(inventory, items, ignoredItems);
    }

    public String getTitle() {
        // Page 1 or lower uses the plain title; later pages use the paged title with {PAGE}
        // replaced, so page 3 puts the number 3 in place of the token.
        String title = ConfigParser.getString(this.page <= 1 ? SongsMenuValue.MENU_TITLE : SongsMenuValue.TITLE_WITH_PAGES);
        if (title != null) {
            title = title.replace("{PAGE}", String.valueOf(this.page));
        }

        // A missing config title falls back to a warning text; the returned title is also what
        // update compares against the open inventory.
        if (title == null) {
            title = "§c⚠ Title is null";
        }

        return title;
    }

    @Override
    public int getPage() {
        return this.page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
