/*
 * Handles inventory clicks while the player's MenuData marks the songs menu as current, and
 * cancels them so no item can be taken. Clicked items are recognised by NBT tags. An itemTrigger
 * string drives paging, resetting the chosen song, cycling the filter and a playlist message,
 * while a songId tag leads to preview, purchase or selection. Song clicks weigh the song pack
 * request status, the SONG_PACK_ENABLED and UNLOCK_DUST settings, permissions and the dust
 * balance, and call the menu's update after each change so its items are redrawn.
 */
package com.bellanex.mysteryboxes.menus.menus.songs;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.files.SongsValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.core.songpack.SongPackRequest;
import com.bellanex.mysteryboxes.core.songpack.SongPlayer;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuTriggers.MenuTrigger;
import com.bellanex.mysteryboxes.menus.menus.songs.MenuSongs.SongsTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData.FilterType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ClickSound;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;
import org.bukkit.inventory.ItemStack;

public class MenuEventSongs implements Listener {
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		PlayerData playerData = PlayerDataManager.getData(player);
		MenuData menuData = MenuDataManager.getData(player);
		if (menuData.getCurrentType() != MenuType.SONGS) return;
		
		MenuInterface menuInterface = menuData.getMenu();
		if (menuInterface == null) return;
		
		// Cancelling comes before the item and inventory checks, so clicks on empty slots or in
		// the player's own inventory are blocked too.
		event.setCancelled(true); //disable item collection

		ItemStack item = event.getCurrentItem();
		if (item == null || item.getType() == Material.AIR) return;
		
		// Only clicks in the menu's top inventory go on.
		if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) return;

		// Only whole and half pickups are handled; other actions stay cancelled and do nothing.
		if (event.getAction() == InventoryAction.PICKUP_ALL || 
		    event.getAction() == InventoryAction.PICKUP_HALF) {
			if (NBTEditor.contains(item, "itemTrigger")) {
				String itemTrigger = NBTEditor.getString(item, "itemTrigger");
				// Page triggers do not return, but page buttons carry no songId, so the songId
				// check below ends the handler.
				if (Objects.equals(itemTrigger, MenuTrigger.GO_TO_PREVIOUS_PAGE.name())) {
					menuInterface.setPage(menuInterface.getPage() - 1);
					menuInterface.update();
					ClickSound.OK_CLICK.play(player);
				}
				if (Objects.equals(itemTrigger, MenuTrigger.GO_TO_NEXT_PAGE.name())) {
					menuInterface.setPage(menuInterface.getPage() + 1);
					menuInterface.update();
					ClickSound.OK_CLICK.play(player);
				}
				
				if (itemTrigger.equals(SongsTrigger.RESET_SONG.name())) {
					playerData.setChosenSongId(null);
					menuInterface.update();
					ClickSound.NOTIFICATION.play(player);
					return;
				}
				
				FilterType filterType = null;
				// Each filter button advances to the next filter: ALL to OWNED, OWNED to UNOWNED,
				// UNOWNED to ALL.
				if (Objects.equals(itemTrigger, MenuTrigger.FILTER_ALL.name())) {
					filterType = FilterType.OWNED;
				} else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_OWNED.name())) {
					filterType = FilterType.UNOWNED;
				} else if (Objects.equals(itemTrigger, MenuTrigger.FILTER_UNOWNED.name())) {
					filterType = FilterType.ALL;
				}
				if (filterType != null) {
					menuData.setFilterType(filterType);
					menuInterface.update();
					ClickSound.OK_CLICK.play(player);
					return;
				}

				if (itemTrigger.equals(SongsTrigger.PLAYLIST_LINK.name())) {
					player.sendMessage("§aDo you like the music? Check out my playlist on Spotify:");
					player.sendMessage("§ehttps://playlist.example/songs");
					player.closeInventory();
					ClickSound.OK_CLICK.play(player);
					return;
				}
			}
			
			if (!NBTEditor.contains(item, "songId")) return;
			String songId = NBTEditor.getString(item, "songId");
			
			Song song = SongManager.getSong(songId);
			if (song == null) return;
			
			SongPackRequest songPackRequest = playerData.getSongPackRequest();
			// With no request, all three flags are false.
			boolean hasInstalledSongPack = songPackRequest != null ? songPackRequest.getStatus() == Status.SUCCESSFULLY_LOADED : false;
			boolean hasDeclinedSongPack = songPackRequest != null ? songPackRequest.getStatus() == Status.DECLINED : false;
			boolean hasFailedSongPack = songPackRequest != null ? songPackRequest.getStatus() == Status.FAILED_DOWNLOAD : false;
			
			boolean songPackEnabled = ConfigParser.getBoolean(SongsValue.SONG_PACK_ENABLED);
			// When the song pack is disabled in the config, the player counts as installed and
			// declined or failed states are ignored, so songs can be selected without any pack.
			if (!hasInstalledSongPack && !songPackEnabled) hasInstalledSongPack = true;
			if (hasDeclinedSongPack && !songPackEnabled) hasDeclinedSongPack = false;
			if (hasFailedSongPack && !songPackEnabled) hasFailedSongPack = false;
			
			// A half pickup only previews a song, and only with the pack installed and the
			// 5-second "songPreview" cooldown expired; it never buys or selects.
			if (event.getAction() == InventoryAction.PICKUP_HALF) {
				if (hasInstalledSongPack && !playerData.isOnCooldown("songPreview")) {
					SongPlayer songPlayer = new SongPlayer(player, songId, 5);
					songPlayer.playSong();
					playerData.setCooldown("songPreview", TimeUnit.SECONDS, 5L);
				}
				
				return;
			}
			
			boolean isSongUnlocked = playerData.getSongsUnlocked().containsKey(songId);
			// A song counts as unlocked if it is in the player's unlocked map or is unlocked by
			// default.
			if (song.getUnlockSettings().unlockedByDefault) isSongUnlocked = true;
			
			boolean canPlayerAffordSong = playerData.getDust() >= song.getUnlockSettings().dustCost;
			boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
			// UNLOCK_DUST overrides the balance check: with 40 dust and a cost of 50, the click
			// proceeds only when it is true.
			if (!canPlayerAffordSong && unlockDust) canPlayerAffordSong = true;
						
			boolean hasSongPermission = Permissions.hasSongPermission(player, song);
			
			if (!isSongUnlocked) {
				// Permission is checked before the dust balance, so a player without permission
				// sees only the permission message.
				if (!hasSongPermission) {
					for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
						player.sendMessage(line);
					}
					ClickSound.PURCHASE_UNSUCCESSFUL.play(player);
					return;
				}
				
				if (!canPlayerAffordSong) {
					for (String line : ConfigParser.getStringList(LanguageValue.DUST_NOT_ENOUGH)) {
						player.sendMessage(line);
					}
					ClickSound.PURCHASE_UNSUCCESSFUL.play(player);
					return;
				}
				
				playerData.setDust(playerData.getDust() - song.getUnlockSettings().dustCost);
				// The unlock time is stored in epoch milliseconds.
				playerData.getSongsUnlocked().put(songId, System.currentTimeMillis());
				
				// A newly bought song is selected at once only when the pack is installed, or
				// counts as installed because the pack is disabled.
				if (hasInstalledSongPack) playerData.setChosenSongId(songId);
				
				menuInterface.update();
				ClickSound.PURCHASE_SUCCESSFUL.play(player);
				
				return;
			}

			String chosenSongId = playerData.getChosenSongId();
			// Clicking the song that is already chosen only plays the refusal sound.
			if (chosenSongId != null && chosenSongId.equals(songId)) {
				ClickSound.NOT_OK_CLICK.play(player);
				
				return;
			}

			if (hasFailedSongPack || hasDeclinedSongPack) {
				for (String line : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_FAILED)) {
					player.sendMessage(line);
				}
				ClickSound.NOT_OK_CLICK.play(player);
				
				return;
			}
			
			// Reached with no request or a status other than loaded, declined or failed, so the
			// selection is refused without a message.
			if (!hasInstalledSongPack) {
				ClickSound.NOT_OK_CLICK.play(player);
				
				return;
			}
			
			playerData.setChosenSongId(songId);
			menuInterface.update();
			ClickSound.SELECT_CLICK.play(player);
		}
	}
}
