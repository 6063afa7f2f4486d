/*
 * Handles clicks in the upgrades menu and buys one level of the clicked upgrade when the player is
 * below its maximum level, has the permission, and has enough dust or UNLOCK_DUST is on. The
 * clicked item is identified by the "upgradeType" tag that MenuUpgrades attaches. After a
 * purchase, the open menu is redrawn through its update method and a sound reports the outcome.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.upgrades.Upgrade;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.core.managers.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.ClickSound;

import io.github.bananapuncher714.nbteditor.NBTEditor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventUpgrades implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuData menuData = MenuDataManager.getData(player);

        // Clicks are handled only while the player's MenuData says the upgrades menu is current.
        if (menuData.getCurrentType() != MenuType.UPGRADES) {
            return;
        }

        MenuInterface menu = menuData.getMenu();
        if (menu == null) {
            return;
        }

        // Cancelled before the remaining checks, so no click while this menu is current moves
        // items, in either inventory.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        // Only clicks in the top menu inventory count; clicks in the player's own inventory are
        // ignored.
        if (event.getClickedInventory() == null || event.getClickedInventory() != event.getInventory()) {
            return;
        }

        if (event.getAction() != InventoryAction.PICKUP_ALL && event.getAction() != InventoryAction.PICKUP_HALF) {
            return;
        }

        //Check if the item is an upgrade item.
        if (!NBTEditor.contains(item, "upgradeType")) {
            return;
        }

        String unparsedUpgradeType = NBTEditor.getString(item, "upgradeType");
        // Validated before valueOf, which throws IllegalArgumentException for a name that is not a
        // constant.
        if (!UpgradeManager.validateUpgrade(unparsedUpgradeType)) {
            return;
        }

        Upgrade.UpgradeType upgradeType = Upgrade.UpgradeType.valueOf(unparsedUpgradeType);
        Upgrade upgrade = UpgradeManager.getUpgrade(upgradeType);
        if (upgrade == null) {
            return;
        }

        UpgradeData upgradeData = upgrade.getUpgradeData();
        if (upgradeData == null) {
            return;
        }

        boolean unlockDust = ConfigParser.getBoolean(ConfigValue.UNLOCK_DUST);
        boolean hasEnoughDust = playerData.getDust() >= upgrade.getUpgradeSettings().dustCost;
        if (!hasEnoughDust && unlockDust) {
            hasEnoughDust = true;
        }

        boolean hasPermission = Permissions.hasUpgradePermission(player, upgradeType);

        //Purchase upgrade
        boolean canPurchase = playerData.getUpgrade(upgradeType) < upgradeData.getMaxLevel();
        // The level must be below the maximum, so a max of 3 allows buying at levels 0 to 2. On
        // success the cost is taken, the level rises by one and the menu is redrawn.
        if (canPurchase && hasEnoughDust && hasPermission) {
            playerData.setDust(playerData.getDust() - upgrade.getUpgradeSettings().dustCost);
            playerData.setUpgrade(upgradeType, playerData.getUpgrade(upgradeType) + 1);
            menu.update();

            // Compares the new level: buying from 2 to 3 with a max of 3 plays the maxed-out
            // sound, while 1 to 2 plays the progress sound.
            if (playerData.getUpgrade(upgradeType) < upgradeData.getMaxLevel()) {
                ClickSound.UPGRADE_PROGRESS.play(player);
            } else {
                ClickSound.UPGRADE_MAXED_OUT.play(player);
            }

            return;
        }

        // Reached when the level, dust or permission check fails.
        ClickSound.PURCHASE_UNSUCCESSFUL.play(player);
    }

}
