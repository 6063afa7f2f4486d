/*
 * Runnable that redraws every online player's open menu by calling its update. How often it runs
 * depends on where it is scheduled.
 */
package com.bellanex.mysteryboxes.menus.handlers;

import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MenuTask extends BukkitRunnable {


    @Override
    public void run() {

        for (Player player : Bukkit.getOnlinePlayers()) {
            MenuData data = MenuDataManager.getData(player);
            // Players with no menu recorded are skipped; update does the redrawing and its own
            // checks.
            if (data.getMenu() == null) continue;
            data.getMenu().update();
        }

    }
}
