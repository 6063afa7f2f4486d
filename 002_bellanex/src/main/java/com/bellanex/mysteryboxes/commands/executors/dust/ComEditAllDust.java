/*
 * Sets, adds or removes dust for every online player at once, using the amount given in args[1].
 * The code first collects each online player's data and closes their inventory. It then applies
 * one change to all of them, choosing set, add or subtract from the command constant that invoked
 * this executor. Finally it sends the matching language lines with {AMOUNT} filled in. Offline
 * players are not touched.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ComEditAllDust implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        if (args.length < 2) {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }
        // The amount is validated before any player is visited, so bad input changes nothing and
        // closes no inventories.
        if (!PluginUtils.isInteger(args[1])) {
            CommandFeedback.sendMessage(sender, "The [amount] argument must be a number!", command);
            return false;
        }
        int amount = Integer.parseInt(args[1]);
        List<PlayerData> dataList = new ArrayList<>();
        // Data is gathered and inventories are closed for all players before any dust value
        // changes.
        for (Player player : Bukkit.getOnlinePlayers()) {
            dataList.add(PlayerDataManager.getData(player.getUniqueId()));
            player.closeInventory();
        }
        // A command constant other than these three changes no dust and sends no message, but
        // inventories have already been closed by then.
        switch (command) {
            case SETDUSTALL:
                for (PlayerData data : dataList) {
                    data.setDust(amount);
                }
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_SET_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(amount)));
                }
                break;
            case ADDDUSTALL:
                for (PlayerData data : dataList) {
                    // Add and remove work from each player's current dust. For example, 10 dust
                    // with amount 5 becomes 15 for add and 5 for remove.
                    data.setDust(data.getDust() + amount);
                }
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_ADD_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(amount)));
                }
                break;
            case REMOVEDUSTALL:
                for (PlayerData data : dataList) {
                    data.setDust(data.getDust() - amount);
                }
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_REMOVE_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(amount)));
                }
                break;
        }
        return false;
    }
}
