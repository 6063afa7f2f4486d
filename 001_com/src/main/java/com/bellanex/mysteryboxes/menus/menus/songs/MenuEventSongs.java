/*
 * Handles clicks in the songs menu. Once the menu and the click pass validation, trigger tags on
 * the clicked item drive paging, the filter, song reset and the playlist message, and each of
 * these updates the open MenuBuilder and plays a sound. A click on an item tagged with a song id
 * then runs the song path. That path reads the status of the player's song pack request and the
 * pack-enabled config value. A right-click previews the song behind a cooldown, and a left-click
 * buys a locked song with dust or selects an unlocked one. Every change to the page, filter,
 * chosen song or unlocks is followed by menu.update(), so the inventory redraws from PlayerData
 * and MenuData.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.files.SongPackValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.filters.FilterType;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventSongs implements Listener {

    /**
     * Receives inventory clicks as a Bukkit listener; the early returns below keep the work to
     * clicks the songs menu accepts.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // set stuff
        Player player = (Player) event.getWhoClicked();
        MenuData menuData = MenuDataManager.getData(player);
        // A null current type means no menu is tracked for this player, so the click is ignored;
        // this also keeps the validateClick call below from running on null.
        if (menuData.getCurrentType() == null) { return; }
        PlayerData playerData = PlayerDataManager.getData(player);
        // The builder is read before validation; validateClick, given Menu.SONGS and the event,
        // decides whether any trigger or song handling runs.
        MenuBuilder menu = menuData.getMenu();

        // validate
        if (!menuData.getCurrentType().validateClick(player, Menu.SONGS, event)) { return; }
        ItemStack clickedItem = event.getCurrentItem();

        // menu triggers
        if (ItemNBT.contains(clickedItem, "itemTrigger")) {
            // Trigger values are compared with enum constant names, so a tag must match a
            // MenuTrigger or SongsTrigger name exactly.
            String itemTrigger = ItemNBT.getString(clickedItem, "itemTrigger");
            // next page & prev page
            if (Objects.equals(itemTrigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                // MenuSongs only builds the previous-page button when page > 1, so this click
                // takes page 3 to 2 or page 2 to 1.
                menu.setPage(menu.getPage() - 1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }
            if (Objects.equals(itemTrigger, MenuTrigger.NEXT_PAGE.name())) {
                // MenuSongs builds the next-page button only while songs remain past the current
                // page.
                menu.setPage(menu.getPage() + 1);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            if (itemTrigger.equals(SongsTrigger.RESET_SONG.name())) {
                // Clearing the chosen id also hides the reset button on the redraw, because
                // MenuSongs skips that button when no song is chosen.
                playerData.setChosenSongId(null);
                menu.update();
                MenuSound.NOTIFY.play(player);
            }

            // change filtertype
            FilterType filterType = null;
            // Each filter button moves to the next type in the cycle ALL, OWNED, UNOWNED and back
            // to ALL; MenuSongs shows only the button named after the current type, so one click
            // advances the filter one step.
            if (Objects.equals(itemTrigger, MenuTrigger.FILTER_ALL.name())) {
                filterType = FilterType.OWNED;
            } else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_OWNED.name())) {
                filterType = FilterType.UNOWNED;
            } else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_UNOWNED.name())) {
                filterType = FilterType.ALL;
            }
            // filterType stays null for every other trigger, so page, reset and playlist clicks
            // leave the filter alone.
            if (filterType != null) {
                menuData.setFilterType(filterType);
                menu.update();
                MenuSound.SUCCESS.play(player);
            }

            // playlist
            if (itemTrigger.equals(SongsTrigger.PLAYLIST_LINK.name())) {
                player.sendMessage("§aDo you like the music? Check out my playlist on Spotify:");
                player.sendMessage("§ehttps://open.spotify.com/playlist/EXAMPLE_PLAYLIST_ID");
                player.closeInventory();
                MenuSound.SUCCESS.play(player);
            }
        }

        // song options
        if (!ItemNBT.contains(clickedItem, "songId")) { return; }
        // The trigger block above does not return, so a clicked item reaches this point only if it
        // also carries a songId tag.
        String songId = ItemNBT.getString(clickedItem, "songId");
        SongData songData = SongManager.getData(songId);
        // A song id with no SongData in SongManager is ignored without any message or sound.
        if (songData == null) { return; }

        // The three flags come from the status of the player's stored song pack request; with no
        // request all three stay false.
        boolean hasResourcePackInstalled = false;
        boolean resourcePackInstallDeclined = false;
        boolean resourcePackError = false;
        SongPackRequest songPackRequest = playerData.getSongPackRequest();
        if (songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
            hasResourcePackInstalled = true;
        }
        if (songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED) {
            resourcePackInstallDeclined = true;
        }
        if (songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD) {
            resourcePackError = true;
        }

        // When the pack is disabled in config, the player counts as having it installed and the
        // declined and failed flags are cleared. Example: pack disabled and status DECLINED gives
        // installed true and declined false.
        boolean resourcePackEnabled = ConfigParser.getBoolean(SongPackValue.PACK_ENABLED);
        if (!hasResourcePackInstalled && !resourcePackEnabled) {
            hasResourcePackInstalled = true;
        }
        if (resourcePackInstallDeclined && !resourcePackEnabled) {
            resourcePackInstallDeclined = false;
        }
        if (resourcePackError && !resourcePackEnabled) {
            resourcePackError = false;
        }

        // if no resource pack then fail
        if (!hasResourcePackInstalled) {
            // With the pack enabled, no request or any status other than SUCCESSFULLY_LOADED ends
            // here, before preview, purchase or selection.
            MenuSound.PURCHASE_FAILED.play(player);
            return;
        }

        // if rmb then preview song
        if (event.getAction() == InventoryAction.PICKUP_HALF) {
            // Right-click (PICKUP_HALF) previews locked and unlocked songs alike; during the
            // 7-second cooldown the click is dropped, and the return below keeps a right-click
            // from ever buying or selecting.
            if (!playerData.isOnCooldown("songPreview")) {
                SongPlayer songPlayer = new SongPlayer(player, songData, 7);
                songPlayer.playSong();
                playerData.setCooldown("songPreview", TimeUnit.SECONDS, 7L);
            }
            return;
        }

        // if lmb and not unlocked, purchase
        if (!songData.isUnlocked(player)) {
            // A locked song goes through purchase; permission is checked before dust, so a player
            // lacking both sees only the no-permission messages.
            if (!songData.hasPermission(player)) {
                // no permission
                for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                    player.sendMessage(message);
                }
                MenuSound.PURCHASE_FAILED.play(player);
                return;
            }
            if (!songData.hasDust(player)) {
                // not enough dust
                for (String message : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH)) {
                    player.sendMessage(message);
                }
                MenuSound.PURCHASE_FAILED.play(player);
                return;
            }

            // purchase song
            // pay for song
            playerData.setDust(playerData.getDust() - songData.getUnlockSettings().dustCost);
            // unlock song
            playerData.getSongsUnlocked().put(songId, System.currentTimeMillis());
            // select song
            playerData.setChosenSongId(songId);
            // update, play sound
            menu.update();
            // By this point dust has dropped by dustCost, the unlocked map holds the song id with
            // the current time in milliseconds, and the song is chosen, so one left-click both
            // buys and selects.
            MenuSound.PURCHASE_SUCCESS.play(player);
            return;
        }

        // if lmb on the already selected song
        String chosenSongId = playerData.getChosenSongId();
        // Left-clicking the song that is already chosen changes nothing and only plays the error
        // sound.
        if (chosenSongId != null && chosenSongId.equals(songId)) {
            MenuSound.ERROR.play(player);
            return;
        }

        // if lmb select
        if (!resourcePackError && !resourcePackInstallDeclined) {
            // Selection is refused when the stored request was declined or failed; with the pack
            // disabled those flags were cleared above.
            playerData.setChosenSongId(songId);
            menu.update();
            MenuSound.SELECT.play(player);
        } else {
            for (String message : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_FAILED)) {
                player.sendMessage(message);
            }
            MenuSound.ERROR.play(player);
        }
    }
}
