/*
 * Handles clicks in the upgrades menu. Once the clicker has a menu open and the click belongs to
 * the upgrades menu, a page-arrow click changes the page and an upgrade-item click buys that
 * upgrade's next level with dust. Both paths call update on the player's open menu builder so the
 * slots show the new page, dust or level.
 */
package com.bellanex.mysteryboxes.menus.menus.upgrades;

import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.Objects;

import misc.ItemNBT;
import misc.MenuSound;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuEventUpgrades implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        Player player = (Player) event.getWhoClicked();

        // Make sure player has a menu open
        MenuData menuData = MenuDataManager.getData(player);
        if(menuData.getCurrentType() == null) return;

        PlayerData playerData = PlayerDataManager.getData(player);
        MenuBuilder menuBuilder = menuData.getMenu();

        // validateClick is asked, for the menu type the player has open, whether this event is a
        // click in the UPGRADES menu; any other click is ignored here.
        if(!menuData.getCurrentType().validateClick(player, Menu.UPGRADES, event)) return;

        // Player clicked inside this menu
        ItemStack item = event.getCurrentItem();

        //-- Button trigger clicked --//

        if(ItemNBT.contains(item, "itemTrigger")){
            // A page arrow moves the page by one and rebuilds the menu, and handling still
            // continues to the upgradeType check below.
            String trigger = ItemNBT.getString(item, "itemTrigger");

            if(Objects.equals(trigger, MenuTrigger.PREVIOUS_PAGE.name())){
                menuBuilder.setPage(menuBuilder.getPage() - 1);
                menuBuilder.update();
                MenuSound.SUCCESS.play(player);
            }

            if(Objects.equals(trigger, MenuTrigger.NEXT_PAGE.name())){
                menuBuilder.setPage(menuBuilder.getPage() + 1);
                menuBuilder.update();
                MenuSound.SUCCESS.play(player);
            }
        }

        if(!ItemNBT.contains(item, "upgradeType")) return;

        // The tag holds an Upgrade constant name, written by MenuUpgrades when it built the item,
        // and valueOf needs that exact name.
        Upgrade upgrade = Upgrade.valueOf(ItemNBT.getString(item, "upgradeType"));
        UpgradeData upgradeData = UpgradeManager.getData(upgrade);

        if(upgradeData == null) return;

        // All three checks must pass before any dust is taken; if one fails, only the failure
        // sound plays.
        if(!upgrade.canUpgrade(player) || !upgrade.hasDust(player) || !upgrade.hasPermission(player)){
            MenuSound.PURCHASE_FAILED.play(player);
            return;
        }

        int currentLevel = playerData.getUpgrade(upgrade);

        // Charge the player for the upgrade
        int dust = playerData.getDust();
        // The price is looked up by the level held before the purchase: at level 2 the entry for
        // key 2 is charged, then the level becomes 3.
        int cost = upgradeData.getInterface().getDustMap().get(currentLevel);
        playerData.setDust(dust - cost);

        // Level up the upgrade
        playerData.setUpgrade(upgrade, playerData.getUpgrade(upgrade) + 1);

        menuBuilder.update();

        // This is checked again after the level rise, so the maxed sound plays on the purchase
        // that reaches the last level.
        if(upgrade.canUpgrade(player)) {
            MenuSound.PROGRESS.play(player);
        } else {
            MenuSound.PROGRESS_MAXED.play(player);
        }
    }
}
