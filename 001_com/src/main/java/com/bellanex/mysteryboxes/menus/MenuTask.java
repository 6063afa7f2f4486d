/*
 * Refreshes each online player's open menu by calling its update every time the runnable runs.
 * Players with no builder recorded are skipped.
 */
package com.bellanex.mysteryboxes.menus;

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
            if (data.getMenu() == null)
                continue;

            data.getMenu().update();
        }
    }
}
