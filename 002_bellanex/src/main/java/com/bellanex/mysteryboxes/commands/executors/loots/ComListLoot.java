/*
 * Sends the sender a framed list of every registered loot with its id, a marker for loots that
 * came from sync, and its status. When no loots are loaded, it tells apart a list that is still
 * loading from one that is truly empty, using the SQL loot-sync setting and the state of the
 * plugin's SQL connection. A clickable wiki link is sent before the closing separator.
 */
package com.bellanex.mysteryboxes.commands.executors.loots;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootManager;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.handlers.textcomponents.WikiClick;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.data.SQLDataSync;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import utils.PluginUtils;

/**
 * Lists the registered mystery loots.
 */
public class ComListLoot implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lMystery Loots"));
        sender.sendMessage("");

        if (LootManager.getList().isEmpty())
        {
            SQLConnection sqlConnection = Plugin.getSQLConnection();
            boolean isEnabled = ConfigParser.getBoolean(ConfigValue.SQL_SYNC_LOOTS);
            boolean isSynced = false;
            // isSynced stays false when there is no connection, when the connection is closed or
            // when there is no data sync object, so with sync enabled each of these cases reports
            // syncing.
            if (sqlConnection != null && sqlConnection.isConnected())
            {
                SQLDataSync dataSync = sqlConnection.getDataSync();
                isSynced = dataSync != null && dataSync.isSynced();
            }

            // With sync enabled but not yet finished, the empty list may only be waiting for data,
            // so a syncing notice replaces the empty message.
            if (isEnabled && !isSynced)
            {
                MessageUtils.sendCentered(sender, Lang.DATA_SYNCING.get());
            }
            else
            {
                MessageUtils.sendCentered(sender, "§cThere are no Mystery Loots registered!");

                // Sync is enabled and already finished here, so the database itself held no loots.
                if (isEnabled)
                {
                    MessageUtils.sendCentered(sender, "");
                    MessageUtils.sendCentered(sender, "§6⚠ Could not find any loots in the database.");
                }
            }
        }
        else
        {
            for (Loot loot : LootManager.getList())
            {
                sender.sendMessage(formatLoot(loot));
            }
        }

        sender.sendMessage("");

        // The wiki link is a component message, so it is sent through spigot() rather than as a
        // plain String.
        sender.spigot().sendMessage(WikiClick.LOOTS.build());

        sender.sendMessage("");

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }

    /**
     * Builds one list line: a bullet, the id, the sync symbol when the loot came from sync, then
     * OK or the status name passed through PluginUtils.errorToPath.
     */
    @NotNull
    private static String formatLoot(Loot loot)
    {
        String status = "§a✔OK";
        if (loot.getStatus() != LootStatus.ENABLED)
        {
            status = "§c⚠ Check the settings: §r" + PluginUtils.errorToPath(loot.getStatus().name());
        }

        return "§8• §r" + loot.getId() + (loot.isFromSync() ? Lang.SYMBOL_FROM_SYNC.get() : "") + " §8- " + status;
    }
}
