/*
 * Handles clicks in the customize-opening menu by reading the itemTrigger tag of the clicked item.
 * It recomputes the box counts and time-box limits the same way the menu does. It then confirms,
 * cancels, or steps the count down or up. After a count change it redraws through the player's
 * current menu.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventCustomizeOpening implements MenuEvent {

	@Override
	public void onClick(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		PlayerData playerData = PlayerDataManager.getData(player);
		MenuBuilder menu = MenuDataManager.getData(player).getMenu();
		
		ItemStack item = event.getCurrentItem();
		// Clicks on untagged items, such as empty slots or decorations without a trigger, do
		// nothing.
		if (!ItemNBT.contains(item, "itemTrigger")){
			return;
		}
		String trigger = ItemNBT.getString(item, "itemTrigger");
		PlayerOpening playerOpening = playerData.getPlayerOpening();
		
		Box box = playerOpening.getBoxToOpen();
		
		int boxesToOpen = playerOpening.getBoxesToOpen();
		int boxes = playerData.getBoxes(box.getId());
		
		// Without the time-box upgrade every trigger, including confirm and cancel, is ignored.
		if (UpgradeManager.getData(Upgrade.TIME_BOX) == null) return;
		
		int fillAmount = 0;
		int fillMax = 0;
				
		UpgradeData timeBoxUpgradeData = UpgradeManager.getData(Upgrade.TIME_BOX);
		if (timeBoxUpgradeData != null){
			TimeBoxUpgrade timeBoxUpgrade = (TimeBoxUpgrade) timeBoxUpgradeData.getInstance();
			fillAmount = (int) Math.round(timeBoxUpgrade.getBonus(player));
			fillMax = timeBoxUpgrade.getMaxSlots();
		}
		
		if (Objects.equals(trigger, CustomizeOpeningTrigger.CONFIRM_AND_OPEN.name())){
			// Opening goes ahead only when sendMessage returns true; otherwise an error sound
			// plays and the menu stays open.
			if (!OpenPlaceholders.sendMessage(player, playerOpening.getBoxToOpen())){
				Plugin.getSoundHandler().play(player, SoundType.ERROR);
				return;
			}
			box.openBox(player);
			player.closeInventory();
		}
		if (Objects.equals(trigger, CustomizeOpeningTrigger.CANCEL_AND_RETURN.name())){
			Menu.OPEN_BOXES.open(player);
			Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
		}
		
		boolean isOpenLessAvailable = Objects.equals(trigger, CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE.name());
		boolean isOpenLessUnavailable = Objects.equals(trigger, CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE.name());
		// Both variants take the same path, so clicking the unavailable button still succeeds if
		// the state allowed it since the last draw.
		if (isOpenLessAvailable || isOpenLessUnavailable){
			// The count never drops below 1; at 1 the click only plays the error sound.
			boolean canSubtract = boxesToOpen > 1;
			if (canSubtract){
				playerOpening.setBoxesToOpen(boxesToOpen - 1);
				menu.update();
				// The pitch uses the count before the change, e.g. going from 3 to 2 gives 0.375.
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25F, 0.125F * boxesToOpen);
			}
			else {				
				Plugin.getSoundHandler().play(player, SoundType.ERROR);
			}
		}
		
		boolean isOpenMoreAvailable = Objects.equals(trigger, CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE.name());
		boolean isOpenMoreUnavailable = Objects.equals(trigger, CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE.name());
		if (isOpenMoreAvailable || isOpenMoreUnavailable){
			// This is the same test the menu uses to choose the button variant, so the counts
			// cannot rise past fillAmount + 1, fillMax + 1 or the owned boxes.
			boolean canAdd = boxesToOpen < boxes && (boxesToOpen <= fillAmount) && (boxesToOpen <= fillMax);
			if (canAdd){
				playerOpening.setBoxesToOpen(boxesToOpen + 1);
				menu.update();
				// Pitch again uses the old count, e.g. going from 2 to 3 gives 0.25.
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25F, 0.125F * boxesToOpen);
			}
			else {
				Plugin.getSoundHandler().play(player, SoundType.ERROR);
			}
		}
	}
}
