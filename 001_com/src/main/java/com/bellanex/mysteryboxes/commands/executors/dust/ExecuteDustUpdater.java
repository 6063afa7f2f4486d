/*
 * Handles the single-player dust commands. It checks the target name and the integer amount, finds
 * the target's PlayerData, then waits on an async task for that data to finish syncing before it
 * sets, adds to or subtracts from the dust balance. Result messages come from the language config
 * with placeholders filled in, and the data of a player who was offline when the command ran is
 * saved afterwards. Every path returns false.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteDustUpdater implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {

        // args[0] is not read here; args[1] is the player name and args[2] the amount, so fewer
        // than three entries cannot supply both.
        if (args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }

        if (!PluginUtils.isInteger(args[2])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", cmd);
            return false;
        }

        int amount = Integer.parseInt(args[2]);

        // A null result ends the command before anything is scheduled.
        PlayerData data = CommandUtils.getPlayerData(sender, args[1]);
        if (data == null) return false;

        Player p = Bukkit.getPlayer(data.getPlayerId());
        // Uses the online player's exact name when there is one, otherwise the name as typed.
        String playerName = p != null ? p.getName() : args[1];

        // The 5-second limit below counts from this moment, so any delay before the async task
        // starts uses up part of it.
        long lastCheckTime = System.currentTimeMillis();
        if (!data.isDataSynced()) {
            sender.sendMessage("§7[§dMB§7] §r§eGathering information about the player...");
        }

        Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () -> {

            // Wait for the player's data to sync or 5 seconds to pass
            do {

                // Check if time limit is exceeded
                if (System.currentTimeMillis() - lastCheckTime >= 5000) {
                    sender.sendMessage("§7[§dMB§7] §r§cFailed to gather information about the player!");
                    return;
                }
            } while (!data.isDataSynced());

            List<String> toSend = new ArrayList<>();
            switch (cmd) {
                case SETDUST:
                    data.setDust(amount);
                    toSend = ConfigParser.getStringList(LanguageValue.DUST_SET);
                    break;
                case ADDDUST:
                    // Adds to the synced value, so a balance of 10 with amount 5 becomes 15.
                    data.setDust(data.getDust()+amount);
                    toSend = ConfigParser.getStringList(LanguageValue.DUST_ADD);
                    break;
                case REMOVEDUST:
                    data.setDust(data.getDust()-amount);
                    toSend = ConfigParser.getStringList(LanguageValue.DUST_REMOVE);
                    break;
            }

            for (String s : toSend) {
                sender.sendMessage(GeneralPlaceholders.translate(data.getPlayerId(), s).replace("{PLAYER}", playerName).replace("{AMOUNT}", String.valueOf(amount)));
            }

            // p was looked up before the task ran, so this saves only when the player was offline
            // at command time.
            if (p == null) {
                PlayerDataManager.saveData(data, true, true);
            }
        });

        return false;
    }
}
