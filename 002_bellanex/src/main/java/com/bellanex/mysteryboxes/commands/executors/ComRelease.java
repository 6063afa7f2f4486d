/*
 * Publishes a fresh session id to a database table, but only when a connection exists. The work
 * runs off the calling thread. Online operators are told a push is starting, the table is emptied
 * and one new random UUID is inserted. Once that finishes, operators are told who pushed it.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.plugin.TableData;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ComRelease implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {
        SQLConnection sql = Plugin.getSQLConnection();
        if (sql == null || !sql.isConnected()) {
            sender.sendMessage(Lang.PREFIX_PLUGIN_SYNC.get() + "§cThe plugin must be connected to a database!");
            return false;
        }

        // The command returns at once, before the database work completes.
        CompletableFuture.runAsync(() -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.isOp()) {
                    player.sendMessage(Lang.PREFIX_PLUGIN_SYNC.get() + "Pushing a new Session ID...");
                }
            }

            // Emptying the table first leaves the new id as its only row once the insert succeeds.
            sql.update("TRUNCATE TABLE " + TableData.MB_PLUGIN);

            UUID uuid = UUID.randomUUID();
            sql.update("INSERT INTO " + TableData.MB_PLUGIN + " (" + TableData.SESSION_ID + ") VALUES" + " ('" + uuid + "')");

        }).thenRun(() -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.isOp()) {
                    player.sendMessage(Lang.PREFIX_PLUGIN_SYNC.get() + sender.getName() + " pushed the new Session ID.");
                    player.sendMessage(Lang.PREFIX_PLUGIN_SYNC.get() + "§7§oThe plugins will sync the data momentarily.");
                }
            }
        });
        return false;
    }
}
