package com.bellanex.mysteryboxes.menus;

import com.bellanex.mysteryboxes.playerdata.menus.MenuData;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * On each run, redraws the open menu of every online player by calling update on the builder
 * stored in their MenuData. Players with no menu stored are skipped. How often it runs is set by
 * whoever schedules the task.
 */
public class MenuTask extends BukkitRunnable {

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            MenuData md = MenuDataManager.getData(player);
            MenuBuilder menu = md.getMenu();
            if (menu == null) continue;
            menu.update();
        }
    }
}
