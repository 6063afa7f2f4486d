/*
 * Builds a six-row chest menu that walks a player through preparing a song pack. The menu holds
 * fixed instruction and help items, plus a chest item listing each file found in the plugin's
 * songpack/songs folder. open creates and shows the inventory, records this menu and the previous
 * and current menu types in the player's MenuData, then calls update to fill the slots. update
 * rescans the folder on every call, so the listing picks up files added since the menu opened. The
 * page field affects only the title.
 */
package com.bellanex.mysteryboxes.menus.menus.songpack;

import com.google.common.io.Files;
import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.menus.handlers.MenuUtils;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MenuSongPack implements MenuInterface, Listener {

	private Player player;
	private Inventory inventory;
	private int page = 1;
	
	private PlayerData playerData;
	private MenuData menuData;
	
	@SuppressWarnings("unused")
	@Override
	public void open(Player player) {
		this.player = player;
		playerData = PlayerDataManager.getData(player);
		menuData = MenuDataManager.getData(player);
		
		int rows = 6;
		
		String title = getTitle();
		// Read before this menu is registered, so the type the player came from can be saved as
		// the previous type.
		MenuType previousType = menuData.getCurrentType();
		
		// Six rows of nine give 54 slots, indexed 0 to 53.
		inventory = Bukkit.createInventory(null, rows * 9, title);
		
		player.openInventory(inventory);
		
		menuData = MenuDataManager.getData(player);
		// Code that reads MenuData.getMenu, such as click listeners, reaches this instance through
		// this call.
		menuData.setMenu(this);
		menuData.setKeepData(false);
		menuData.setPreviousType(previousType);
		menuData.setCurrentType(MenuType.SONG_PACK);
				
		update();
	}

	@SuppressWarnings("resource")
	@Override
	public void update() {		
		// The title differs when the player views another inventory or the page has changed.
		// keepData is set before reopening; open resets it to false and runs update on the new
		// inventory, and the rest of this call then fills that same new inventory.
		if (!player.getOpenInventory().getTitle().equals(getTitle())) {
			menuData.setKeepData(true);
			open(player);
		}
		
		List<ItemStack> autoRemoveItems = new ArrayList<ItemStack>();
		
		String firstThingsName = "§aFirst Things First";
		List<String> lore = new ArrayList<String>();
		lore.add("");
		lore.add("§eStep 1 §8-- §fImport");
		lore.add("§8• §7Import your §b'.ogg' §7files to");
		lore.add("  §7the §b'/songpack/songs' §7folder");
		lore.add("");
		lore.add("§eStep 2 §8-- §fVerify");
		lore.add("§8• §7Verify that all of your files");
		lore.add("  §7have been successfully imported");
		lore.add("");
		lore.add("§eStep 3 §8-- §fConfirm");
		lore.add("§8• §7Click the green button");
		lore.add("  §7to generate a Song Pack");
		lore.add("");
		lore.add("§8§oOnce the Song Pack is generated,");
		lore.add("§8§olook at the wiki for the detailed");
		lore.add("§8§otutorial on what to do next.");
		ItemStack firstThingsItem = ItemUtils.getItem(Material.FILLED_MAP, 1, true, firstThingsName, lore);
		// Slot 13 is the centre of the second row (1 * 9 + 4).
		inventory.setItem(13, firstThingsItem);
		// Only this item is collected for the MenuUtils.clearMenu call at the end.
		autoRemoveItems.add(firstThingsItem);
		
		String helpName = "§aNeed help?";
		List<String> helpLore = new ArrayList<String>();
		helpLore.add("");
		helpLore.add("§7You can look at the wiki");
		helpLore.add("§7for potential answers to");
		helpLore.add("§7all of your questions.");
		helpLore.add("");
		helpLore.add("§e➜Click to open!");
		ItemStack helpItem = ItemUtils.getItem(Material.BOOK, 1, true, helpName, helpLore);
		// Slot 53 is the last slot, the bottom-right corner.
		inventory.setItem(53, helpItem);
		
		boolean allowButtons = false;
		
		String importedName = "§7Songs Imported:";
		List<String> importedLore = new ArrayList<String>();
		/*----------------------------------------------------------------------------------------
		 * Find songs
		 *----------------------------------------------------------------------------------------
		 */
		String songPackFolderPath = Main.getPlugin().getDataFolder().getPath() + "/songpack";
		File songsFolder = new File(songPackFolderPath + "/songs");
		// mkdirs also creates a missing songpack parent folder.
		if (!songsFolder.exists()) {
			songsFolder.mkdirs();
		}
		// listFiles returns null when the path is not a readable directory, so null and zero
		// entries both count as no files.
		boolean noFilesFound = songsFolder.listFiles() == null || songsFolder.listFiles().length == 0;
		if (noFilesFound) {
			importedLore.add("§c⚠ Could not find any files!");
			importedLore.add("§8• §7Import your §b'.ogg' §7files to");
			importedLore.add("  §7the §b'/songpack/songs' §7folder");	
		}
		boolean invalidFormatFound = false;
		// The extension check is case-sensitive, so 'Theme.OGG' is shown in red and flags an
		// invalid format.
		for (File file : songsFolder.listFiles()) {
			String fileName = file.getName();
			if (!Files.getFileExtension(fileName).equals("ogg")) {
				importedLore.add("§8• §c" + fileName);
				invalidFormatFound = true;
			} else {
				importedLore.add("§8• §a" + fileName);
			}
		}
		// Any wrong extension shows the format warning; otherwise a non-empty folder shows the
		// ready message, and an empty folder keeps only the not-found warning. With a.ogg and
		// b.mp3, the lore is a green a.ogg, a red b.mp3 and the format warning.
		if (invalidFormatFound) {
			importedLore.add("");
			importedLore.add("§c⚠ Invalid file format found!");
			importedLore.add("§8• §7Files must be in the §b'.ogg' §7format");
		} else if (!noFilesFound) {
			importedLore.add("");
			importedLore.add("§aEverything's ready!");
			importedLore.add("§7Confirm to generate.");
		}
		
		ItemStack songsItem = ItemUtils.getItem(Material.CHEST, 1, true, importedName, importedLore);
		// Slot 31 is the centre of the fourth row (3 * 9 + 4).
		inventory.setItem(31, songsItem);
		
		ItemStack confirmHead = NBTEditor.getHead("https://textures.minecraft.net/texture/4312ca4632def5ffaf2eb0d9d7cc7b55a50c4e3920d90372aab140781f5dfbc4");
		ItemUtils.setName(confirmHead, "§aConfirm and Generate");

		// Slots 39 and 41 sit on either side of the fifth row's centre (4 * 9 + 3 and 4 * 9 + 5).
		if (allowButtons) inventory.setItem(39, confirmHead);
		
		ItemStack cancelHead = NBTEditor.getHead("https://textures.minecraft.net/texture/4e4b8b8d2362c864e062301487d94d3272a6b570afbf80c2c5b148c954579d46");
		ItemUtils.setName(cancelHead, "§cCancel and Close");
		
		if (allowButtons) inventory.setItem(41, cancelHead);
		
		MenuUtils.clearMenu(inventory, autoRemoveItems);
	}

	public String getTitle() {
		String title = "Song Pack Generator";
		// Page 1 keeps the bare title; page 2 gives 'Song Pack Generator 2'.
		if (page > 1) {
			title = (title + " {PAGE}").replace("{PAGE}", String.valueOf(page));
		}
		
		return title;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int page) {
		// Only stores the page. The caller must call update, whose title check then reopens the
		// inventory under the new title.
		this.page = page;
	}

	public enum SongPackTrigger {
		
	}
}
