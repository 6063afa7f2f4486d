/*
 * Applies one dust change to every player online when the command runs. It collects their
 * PlayerData, closes their open inventories, then sets, adds or subtracts the parsed amount for
 * each, and sends the matching language lines with only {AMOUNT} replaced. Unlike the
 * single-player command, it runs synchronously and neither waits for sync nor saves data itself.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteDustUpdaterAll implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {
        
        // Here args[1] is the amount; no player argument is taken.
        if (args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }

        if (!PluginUtils.isInteger(args[1])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", cmd);
            return false;
        }

        List<PlayerData> dataList = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            dataList.add(PlayerDataManager.getData(p.getUniqueId()));

            // Each online player's inventory is closed before any balance changes.
            p.closeInventory();
        }

        int amount = Integer.parseInt(args[1]);
        // A cmd outside these three cases changes nothing and sends no message, though inventories
        // were already closed.
        switch (cmd) {
            case SETDUSTALL:
                for (PlayerData data : dataList) data.setDust(amount);
                // The confirmation goes once to the sender, not to each player; with amount 50,
                // {AMOUNT} becomes 50.
                for (String s : ConfigParser.getStringList(LanguageValue.DUST_SET_ALL)) sender.sendMessage(s.replace("{AMOUNT}", String.valueOf(amount)));
                break;
            case ADDDUSTALL:
                for (PlayerData data : dataList) {
                    data.setDust(data.getDust() + amount);
                }
                for (String s : ConfigParser.getStringList(LanguageValue.DUST_ADD_ALL)) sender.sendMessage(s.replace("{AMOUNT}", String.valueOf(amount)));
                break;
            case REMOVEDUSTALL:
                for (PlayerData data : dataList) {
                    data.setDust(data.getDust() - amount);
                }
                for (String s : ConfigParser.getStringList(LanguageValue.DUST_REMOVE_ALL)) sender.sendMessage(s.replace("{AMOUNT}", String.valueOf(amount)));
                break;
        }

        return false;
    }
}
