/*
 * Draws the menu where a player picks how many copies of the chosen box to open from a clicked
 * vault. update() reads the player's opening state and the time-box upgrade numbers, then fills
 * layout slots with box items and unlocked or locked placeholders. It then builds one
 * state-matching variant of each less/more button, then confirm, cancel and decoration items. It
 * records what it placed in this.items. The counts and the canAdd rule match the click handler, so
 * the shown button variant agrees with what a click will do.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.menus.CustomizeOpeningMenuValue;
import com.bellanex.mysteryboxes.core.events.opening.PlayerOpening;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MenuCustomizeOpening extends MenuBuilder implements Listener {
	
	public MenuCustomizeOpening(Player player){
		super(player);
	}
	
	@Override
	public Menu getMenu() {
		return Menu.CUSTOMIZE_OPENING;
	}

	@Override
	public int getRows() {
		// Config rows are clamped to the 1..6 a chest inventory allows, e.g. 0 becomes 1 and 8
		// becomes 6.
		return Math.max(1, Math.min(6, ConfigParser.getInt(CustomizeOpeningMenuValue.MENU_ROWS)));
	}

	@Override
	public String getTitle() {
		String placeholderPages = ConfigParser.getString(CustomizeOpeningMenuValue.PLACEHOLDER_PAGES);
		return Menu.parseTitle(ConfigParser.getString(CustomizeOpeningMenuValue.MENU_TITLE), placeholderPages, page);
	}

	@Override
	public void update() {
		// The title is refreshed before any early return, so it tracks the page even when nothing
		// else is drawn.
		Menu.updateTitle(player, this);
		
		FileConfiguration config = getMenu().getConfig();
		
		// With no menu config nothing is drawn and this.items is left as it was.
		if (config == null) return;
		
		List<ItemBuilder> items = Menu.getItems(config, player, inventory);
		
		// Holds both slot numbers and item builders
		List newItems = new ArrayList();
		
		// Every 'X' in the layout rows yields one slot, in reading order; the box and placeholder
		// items are placed in that order.
		List<Integer> layoutSlots = Menu.parseLayout('X', ConfigParser.getStringList(CustomizeOpeningMenuValue.LAYOUT_SLOT_LAYOUT));
		
		// Without a clicked vault or a chosen box, only a warning sign in slot 22 is shown, and
		// this.items keeps its previous contents.
		if (playerData.getClickedVault() == null || playerData.getPlayerOpening().getBoxToOpen() == null){
			ItemStack item = ItemUtils.getItem(Material.OAK_SIGN, 1, true, "§c⚠ Invalid Mystery Vault", Arrays.asList(
					"§7This menu can only be accessed",
					"§7by clicking on a Mystery Vault."
			));
			inventory.setItem(22, item);
			return;
		}
		
		PlayerOpening playerOpening = playerData.getPlayerOpening();
		Box boxToOpen = playerOpening.getBoxToOpen();
		boolean oneAtTime = boxToOpen.getOpeningSettings().oneAtTime;
		
		int boxes = playerData.getBoxes(boxToOpen.getId());
		int boxesToOpen = playerOpening.getBoxesToOpen();
		
		int fillAmount = 0;
		int fillMax = 0;
				
		// Without the time-box upgrade both values stay 0, so only one slot is filled and opening
		// more stays unavailable.
		UpgradeData timeBoxUpgradeData = UpgradeManager.getData(Upgrade.TIME_BOX);
		if (timeBoxUpgradeData != null){
			TimeBoxUpgrade timeBoxUpgrade = (TimeBoxUpgrade) timeBoxUpgradeData.getInstance();
			// The bonus is rounded to a whole slot count, e.g. 2.5 becomes 3 and 2.4 becomes 2.
			fillAmount = (int) Math.round(timeBoxUpgrade.getBonus(player));
			fillMax = timeBoxUpgrade.getMaxSlots();
		}
		
		// Runs once per flagged visit and raises the count toward the owned boxes, capped at
		// fillAmount + 1, e.g. boxes 5, fillAmount 2, count 1 gives 3; the flag is then cleared so
		// later updates keep the player's choice.
		if (menuData.isAdjustBoxes() && boxesToOpen < boxes && boxesToOpen < fillAmount + 1){
			boxesToOpen = boxes;
			if (boxesToOpen > fillAmount + 1){
				boxesToOpen = fillAmount + 1;
			}
			playerOpening.setBoxesToOpen(boxesToOpen);
			menuData.setAdjustBoxes(false);
		}
		
		int filled = 0;
		// At most fillMax + 1 slots are filled, e.g. fillMax 4, fillAmount 2, count 1: slot 0 box,
		// slots 1-2 unlocked, slots 3-4 locked.
		for (int i = 0; i < layoutSlots.size() && filled < (fillMax + 1); i++){
			ItemStack item = boxToOpen.getItem(player, true);
			
			if (filled < boxesToOpen){
				inventory.setItem(layoutSlots.get(i), item);
				newItems.add(layoutSlots.get(i));
				filled++;
			}
			else if (!oneAtTime){
				if (filled <= fillAmount){
					for (ItemBuilder builder: items){
						if (builder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED)){
							// The same builder is moved and rebuilt per slot, and only the slot
							// number is recorded.
							builder.setSlot(layoutSlots.get(i));
							builder.build();
							newItems.add(layoutSlots.get(i));
							filled++;
						}
					}
				}
				else {
					for (ItemBuilder builder: items){
						if (builder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)){
							builder.setSlot(layoutSlots.get(i));
							builder.build();
							newItems.add(layoutSlots.get(i));
							filled++;
						}
					}
				}
			}
		}
		
		
		//Unlocked/locked box displays are handled during layout slot setting.
		for (ItemBuilder builder: items){
			// One-at-a-time mode shows no less/more buttons, and also skips every other builder in
			// this loop.
			if (oneAtTime) continue;
			if (builder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_UNLOCKED)) continue;
			if (builder.equalsTrigger(CustomizeOpeningTrigger.BOX_SLOT_LOCKED)) continue;
			if (builder.equalsTrigger(CustomizeOpeningTrigger.CONFIRM_AND_OPEN)) continue;
			if (builder.equalsTrigger(CustomizeOpeningTrigger.CANCEL_AND_RETURN)) continue;

			// Only one variant of each button pair survives: the available one only when the
			// action can succeed.
			boolean noneToSubtract = boxesToOpen <= 1;
			if (noneToSubtract && builder.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE)){
				continue;
			}
			if (!noneToSubtract && builder.equalsTrigger(CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE)){
				continue;
			}
			
			// Adding needs spare owned boxes and room under both limits, e.g. boxes 5, fillAmount
			// 2, count 3 fails 3 <= 2, so the unavailable variant shows.
			boolean canAdd = boxesToOpen < boxes && (boxesToOpen <= fillAmount) && (boxesToOpen <= fillMax);
			if (!canAdd && builder.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE)){
				continue;
			}
			if (canAdd && builder.equalsTrigger(CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE)){
				continue;
			}
			
			builder.build();
			newItems.add(builder);
		}
		
		// Confirm and cancel are built even in one-at-a-time mode.
		for (ItemBuilder builder: items){
			if (builder.equalsTrigger(CustomizeOpeningTrigger.CONFIRM_AND_OPEN)){
				builder.build();
				newItems.add(builder);
			}
			else if (builder.equalsTrigger(CustomizeOpeningTrigger.CANCEL_AND_RETURN)){
				builder.build();
				newItems.add(builder);
			}
		}
		
		for (ItemBuilder builder: items){
			if (MenuTrigger.isDecorationItem(builder, CustomizeOpeningTrigger.class)){
				builder.build();
				newItems.add(builder);
			}
		}
		
		// The old list is replaced only after all drawing, so this.items matches what this update
		// placed.
		this.items.clear();
		this.items.addAll(newItems);
		
		Menu.clearItems(inventory, newItems);
	}

}
