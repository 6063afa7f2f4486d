/*
 * Handles clicks in the customize-opening menu. Each click is read through the itemTrigger NBT
 * string stored on the clicked item. The handler recomputes the same owned, upgrade and slot
 * limits as MenuCustomizeOpening.update(), so a click is judged by the same rules as the buttons
 * shown. Confirm opens the chosen box, cancel returns to the open-boxes menu, and the less and
 * more buttons change the shared OpeningData count and then redraw the menu.
 */
package com.bellanex.mysteryboxes.menus.menus.customizeopening;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.data.upgrades.data.TimeBoxUpgrade;
import com.bellanex.mysteryboxes.handlers.placeholders.OpenPlaceholders;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Objects;

import misc.ItemNBT;
import misc.MenuSound;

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
        MenuBuilder menuBuilder = menuData.getMenu();

        // Clicks made while any other menu type is open are ignored.
        if (menuData.getCurrentType() != Menu.CUSTOMIZE_OPENING) return;

        ItemStack item = event.getCurrentItem();
        if (item == null) return;
        if (item.getType() == Material.AIR) return;
        if (event.getClickedInventory() == null) return;
        // Only clicks in the menu's own top inventory count, not clicks in the player's inventory.
        if (event.getClickedInventory() != event.getInventory()) return;

        // Only plain pickup clicks (left or right) act, and only items carrying an itemTrigger tag
        // are treated as buttons.
        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) return;
        if (!ItemNBT.contains(item, "itemTrigger")) return;

        // Gets the trigger string from the ItemStack's NBTData
        String itemTrigger = ItemNBT.getString(item, "itemTrigger");

        OpeningData openingData = playerData.getOpeningData();
        Box chosenBox = openingData.getChosenBox();
        int boxesToOpen = openingData.getBoxesToOpen();
        int boxesOwned = playerData.getBoxes(chosenBox);
        boolean unlockBoxes = ConfigParser.getBoolean(ConfigValue.UNLOCK_BOXES);

        // This derivation mirrors update(), so a usable button shown there also passes the check
        // here.
        int timeBoxUnlock = 0;
        int boxSlots = 0;

        UpgradeData timeBoxData = UpgradeManager.getData(Upgrade.TIME_BOX);
        if (timeBoxData != null) {
            TimeBoxUpgrade timeBoxUpgrade = (TimeBoxUpgrade) timeBoxData.getInterface();
            timeBoxUnlock = (int) Math.round(timeBoxUpgrade.getBonus(player));
            boxSlots = timeBoxUpgrade.getMaxSlots();
        }

        if (unlockBoxes) {
            if (boxesOwned < timeBoxUnlock + 1) {
                boxesOwned = timeBoxUnlock + 1;
            }
        }

        if (Objects.equals(itemTrigger, CustomizeOpeningTrigger.CONFIRM_AND_OPEN.name())) {
            // When sendMessage returns false, the box is not opened and the menu stays open with
            // an error sound.
            if (!OpenPlaceholders.sendMessage(player, openingData.getChosenBox())) {
                MenuSound.ERROR.play(player);
                return;
            }
            chosenBox.openBox(player);
            player.closeInventory();
        }

        if (Objects.equals(itemTrigger, CustomizeOpeningTrigger.CANCEL_AND_RETURN.name())) {
            Menu.OPEN_BOXES.open(player);
            MenuSound.SUCCESS.play(player);
        }

        boolean lessAvailable = Objects.equals(itemTrigger, CustomizeOpeningTrigger.OPEN_LESS_AVAILABLE.name());
        boolean lessUnavailable = Objects.equals(itemTrigger, CustomizeOpeningTrigger.OPEN_LESS_UNAVAILABLE.name());
        // Both variants take the same path. The unavailable variant is shown only when the count
        // is 1, so it always ends in the error sound.
        if (lessAvailable || lessUnavailable) {
            boolean moreThanZero = boxesToOpen > 1;

            if (moreThanZero) {
                openingData.setBoxesToOpen(boxesToOpen - 1);
                menuBuilder.update();
                // The pitch uses the count before the change, so going from 4 to 3 plays pitch
                // 0.5.
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25f, 0.125f * boxesToOpen);
            } else {
                MenuSound.ERROR.play(player);
            }
        }

        boolean moreAvailable = Objects.equals(itemTrigger, CustomizeOpeningTrigger.OPEN_MORE_AVAILABLE.name());
        boolean moreUnavailable = Objects.equals(itemTrigger, CustomizeOpeningTrigger.OPEN_MORE_UNAVAILABLE.name());
        if (moreAvailable || moreUnavailable) {
            // For example, toOpen 2, owned 5, unlock 2 and slots 4 all pass, so the count rises to
            // 3. That is the timeBoxUnlock + 1 maximum, so the next click fails.
            boolean moreThanLimit = boxesToOpen < boxesOwned && boxesToOpen <= timeBoxUnlock && boxesToOpen <= boxSlots;

            if (moreThanLimit) {
                openingData.setBoxesToOpen(boxesToOpen + 1);
                menuBuilder.update();
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.25f, 0.125f * boxesToOpen);
            } else {
                MenuSound.ERROR.play(player);
            }
        }
    }
}
