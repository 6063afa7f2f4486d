/*
 * Checks the MySQL connection's age once a minute, reopening it after RECONNECT_PERIOD seconds and
 * cancelling itself when it finds no live connection.
 */
package com.bellanex.mysteryboxes.databases.mysql;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;

import java.util.concurrent.TimeUnit;

import org.bukkit.scheduler.BukkitRunnable;

public class MySQLTask extends BukkitRunnable {

    public MySQLTask() {
        // Starts at once, then repeats every 20 * 60 = 1200 ticks, one minute at 20 ticks per
        // second.
        runTaskTimer(Main.getPlugin(), 0L, 20L * 60);
    }

    @Override
    public void run() {
        if (!MySQLExecutor.isConnected()) {
            cancel();
            return;
        }

        MySQLDatabase mySQLDatabase = Plugin.getMySQLDatabase();
        long liveTimeInSeconds = TimeUnit.SECONDS.convert(System.currentTimeMillis() - mySQLDatabase.getLiveTime(), TimeUnit.MILLISECONDS);

        // Clamped so a clock set backwards cannot give a negative age.
        if (liveTimeInSeconds < 0L) {
            liveTimeInSeconds = 0L;
        }

        if (liveTimeInSeconds < mySQLDatabase.RECONNECT_PERIOD) {
            return;
        }

        mySQLDatabase.closeConnection();
        mySQLDatabase.openConnection();
    }

}
