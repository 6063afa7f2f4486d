/*
 * Handles clicks in the customize-opening menu for players whose MenuData marks that menu as
 * current. Every such click is cancelled, and only a plain pickup of a top-inventory item carrying
 * an itemTrigger NBT tag is acted on. The trigger either opens the boxes, returns to the box list
 * menu, or moves the PlayerData boxes-to-open count down or up by one and redraws through the
 * menu's update(). Before that, it recomputes the same limits the menu uses to pick button
 * variants.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.opening.manager.OpenHandler;
import com.bellanex.mysteryboxes.core.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ClickSound;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventCustomizeOpening implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);

        if (menuData.getCurrentType() != MenuType.CUSTOMIZE_OPENING) return;

        MenuInterface menuInterface = menuData.getMenu();
        if (menuInterface == null) return;

        // Cancelled before the remaining checks, so nothing can be taken or moved while this menu
        // is current, including clicks in the player's own inventory or on empty slots.
        event.setCancelled(true);

        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;

        if (event.getClickedInventory() == null) return;
        if (event.getClickedInventory() != event.getInventory()) return;

        // Only left- or right-click pickups are acted on; shift-clicks and other actions stop
        // here, already cancelled.
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;

        if (!NBTEditor.contains(item, "itemTrigger")) return;
        String trigger = NBTEditor.getString(item, "itemTrigger");

        Box chosenBox = playerData.getChosenBox();
        int boxesToOpen = playerData.getBoxesToOpen();
        int boxesAvailable = playerData.getBoxes(chosenBox);
        boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);

        Upgrade timeBoxUpgrade = UpgradeManager.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
        if (timeBoxUpgrade == null) return;

        UpgradeData upgradeData = timeBoxUpgrade.getUpgradeData();
        if (upgradeData == null) return;

        int timeBoxUpgradeLevel = playerData.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
        int maxUpgradeLevel = upgradeData.getMaxLevel();

        // Same rule as the menu: with box unlocking on, the held count is treated as at least
        // level + 1, so the checks here match what update() displayed.
        if (unlockBoxes && boxesAvailable < timeBoxUpgradeLevel + 1) {boxesAvailable = timeBoxUpgradeLevel+1;}

        // confirm and open
        if (Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.CONFIRM_AND_OPEN.name())) {
            // If OpenPlaceholders.sendMessage returns false, the boxes are not opened and the menu
            // stays open with an error sound.
            if (!OpenPlaceholders.sendMessage(player, playerData.getChosenBox())) {
                ClickSound.NOT_OK_CLICK.play(player);
                return;
            }

            OpenHandler.openBox(player);
            player.closeInventory();

        } else if (Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.CANCEL_AND_RETURN.name())) {
            MenuType.OPEN_BOXES.open(player);
            ClickSound.OK_CLICK.play(player);

        } else if (Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE.name()) || Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE.name())) {

            // Both variants of the button lead here and the limit is checked again, so clicking
            // the unavailable one only plays the error sound and the count never drops below 1.
            boolean openLessAvailable = boxesToOpen > 1;
            if (openLessAvailable) {
                playerData.setBoxesToOpen(boxesToOpen - 1);
                menuInterface.update();
                // Pitch uses the count before the change, e.g. going from 4 to 3 plays at 0.5.
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25f, 0.125f * (float)boxesToOpen);
            } else {
                ClickSound.NOT_OK_CLICK.play(player);
            }

        } else if (Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE.name()) || Objects.equals(trigger, MenuCustomizeOpening.CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE.name())) {

            // Same condition as the menu's more-button check, e.g. level 1, max 4, 5 boxes
            // available and 2 chosen fails because 2 is above level 1.
            boolean openMoreAvailable = boxesToOpen < boxesAvailable && boxesToOpen <= maxUpgradeLevel && boxesToOpen <= playerData.getUpgrade(Upgrade.UpgradeType.TIME_BOX);
            if (openMoreAvailable) {
                playerData.setBoxesToOpen(boxesToOpen + 1);
                menuInterface.update();
                // Pitch again comes from the count before the change, so going from 2 to 3 plays
                // at 0.25.
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25f, 0.125f * (float)boxesToOpen);
            } else {
                ClickSound.NOT_OK_CLICK.play(player);
            }
        }
    }
}
