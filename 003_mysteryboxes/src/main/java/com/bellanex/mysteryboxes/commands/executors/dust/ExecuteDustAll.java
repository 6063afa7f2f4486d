/*
 * Applies one dust change to every player who is online when the command runs, then sends a single
 * confirmation to the sender. It checks that args[1] exists and is an integer. It then collects
 * each online player's PlayerData, closing their open inventories, and applies the set, add or
 * subtract for the command type to each entry. Players who are offline are not touched, and this
 * command makes no save call of its own.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteDustAll implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command type, String[] args) {

        // Only args[1], the amount, is read. args[0] counts toward the minimum of two.
        if (args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", type);
            return false;
        }

        if (!PluginUtils.isInteger(args[1])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", type);
            return false;
        }

        // The data list is built before the amount is parsed or the type is switched on. As a
        // result, every online player's inventory is closed even when the type matches no case.
        List<PlayerData> playerDataList = new ArrayList<>();

        for (Player players : Bukkit.getOnlinePlayers()) {
            PlayerData playerData = PlayerDataManager.getData(players.getUniqueId());
            playerDataList.add(playerData);
            players.closeInventory();
        }

        int dust = Integer.parseInt(args[1]);
        switch (type) {
            case SETDUSTALL:
                // All players get the same absolute value. For SETDUSTALL with 50, each balance
                // becomes 50, whatever it was before.
                for(PlayerData playerData : playerDataList) {
                    playerData.setDust(dust);
                }
                // The confirmation is sent once, not once per player, and only the amount is
                // substituted into it.
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_SET_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
            case ADDDUSTALL:
                for(PlayerData playerData : playerDataList) {
                    playerData.setDust(playerData.getDust() + dust);
                }
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_ADD_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
            case REMOVEDUSTALL:
                for(PlayerData playerData : playerDataList) {
                    playerData.setDust(playerData.getDust() - dust);
                }
                for (String line : ConfigParser.getStringList(LanguageValue.DUST_REMOVE_ALL)) {
                    sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
        }
        // Every path returns false.
        return false;
    }
}
