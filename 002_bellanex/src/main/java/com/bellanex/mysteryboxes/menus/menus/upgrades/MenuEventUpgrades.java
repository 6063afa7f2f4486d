/*
 * Handles clicks in the upgrades menu. Paging items move the page and redraw. An item tagged with
 * upgradeType buys the next level of that upgrade when the player can still upgrade, has the dust
 * and has permission. A successful purchase changes PlayerData, redraws through menu.update() and
 * picks its sound by whether another level remains. Any failed check only plays the
 * purchase-failed sound.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.events.MenuEvent;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.item.ItemNBT;
import com.bellanex.xer.sounds.SoundType;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventUpgrades implements MenuEvent {

    @Override
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menu = MenuDataManager.getData(player).getMenu();
        ItemStack clickedItem = event.getCurrentItem();
        if (ItemNBT.contains(clickedItem, "itemTrigger")) {
            String itemTrigger = ItemNBT.getString(clickedItem, "itemTrigger");
            if (Objects.equals(itemTrigger, MenuTrigger.PREVIOUS_PAGE.name())) {
                menu.setPage(menu.getPage() - 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
            if (Objects.equals(itemTrigger, MenuTrigger.NEXT_PAGE.name())) {
                menu.setPage(menu.getPage() + 1);
                menu.update();
                Plugin.getSoundHandler().play(player, SoundType.SUCCESS);
            }
        }

        if (!ItemNBT.contains(clickedItem, "upgradeType"))
            return;

        // Enum valueOf throws IllegalArgumentException if the tag holds no Upgrade constant name.
        Upgrade upgrade = Upgrade.valueOf(ItemNBT.getString(clickedItem, "upgradeType"));
        UpgradeData upgradeData = UpgradeManager.getData(upgrade);
        if (upgradeData == null)
            return;

        if (upgrade.canUpgrade(player) && upgrade.hasDust(player) && upgrade.hasPermission(player)) {
            int upgradeProgress = playerData.getUpgrade(upgrade);
            // The cost is read from the dust map at the current level, before the level is raised.
            // At level 2 the price is the map entry for 2, and the player ends at level 3.
            playerData.setDust(playerData.getDust() - upgradeData.getInstance().getDustMap().get(upgradeProgress));
            playerData.setUpgrade(upgrade, playerData.getUpgrade(upgrade) + 1);
            menu.update();

            // canUpgrade is asked again after the level rises, so reaching the last level plays
            // the maxed sound instead of the progress sound.
            if (upgrade.canUpgrade(player))
                Plugin.getSoundHandler().play(player, SoundType.PROGRESS);
            else
                Plugin.getSoundHandler().play(player, SoundType.PROGRESS_MAXED);

        } else {
            Plugin.getSoundHandler().play(player, SoundType.PURCHASE_FAILED);
        }
    }
}
