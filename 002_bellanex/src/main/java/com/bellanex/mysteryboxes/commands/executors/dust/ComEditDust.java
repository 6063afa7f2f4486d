/*
 * Sets, adds or removes dust for one player named in args[1], by the amount in args[2]. The code
 * validates the arguments, resolves the player's data and then checks that the data has finished
 * syncing. Unsynced data is not changed; instead the whole command is queued against that data and
 * the sender is told the data is being fetched. After a change, the language lines for the chosen
 * action are sent with placeholders resolved for the target player.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import utils.PluginUtils;

public class ComEditDust implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // Both the player name and the amount are required, so fewer than three arguments stops
        // here.
        if (args.length < 3) {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }
        if (!PluginUtils.isInteger(args[2])) {
            CommandFeedback.sendMessage(sender, "The [amount] argument must be a number!", command);
            return false;
        }
        int amount = Integer.parseInt(args[2]);
        PlayerData data = Command.getPlayerData(sender, args[1]);
        // A null result from the lookup ends the command without any change.
        if (data == null) return false;
        OfflinePlayer ownerOffline = Bukkit.getOfflinePlayer(args[1]);
        // The offline player's name can be null, in which case "Unknown" fills {PLAYER}.
        String owner = ownerOffline.getName() == null ? "Unknown" : ownerOffline.getName();
        if (!data.getDataHandler().isSynced()) {
            // The queued text is the prefix name, a space and all the arguments joined by spaces.
            // For example, args {"x","Steve","5"} becomes the prefix followed by " x Steve 5".
            CommandQueue.addToQueue(data, Lang.PREFIX_NAME.get() + " " + String.join(" ", args));
            Command.sendDataFetch(sender);
            return false;
        }
        // The list starts empty, so a command constant with no matching case sends nothing.
        List<String> lines = new ArrayList<>();
        switch (command) {
            case SETDUST:
                data.setDust(amount);
                lines = ConfigParser.getStringList(LanguageValue.DUST_SET);
                break;
            case ADDDUST:
                data.setDust(data.getDust() + amount);
                lines = ConfigParser.getStringList(LanguageValue.DUST_ADD);
                break;
            case REMOVEDUST:
                data.setDust(data.getDust() - amount);
                lines = ConfigParser.getStringList(LanguageValue.DUST_REMOVE);
                break;
        }
        for (String line : lines) {
            // General placeholders are resolved for the target player first, and then {PLAYER} and
            // {AMOUNT} are replaced.
            sender.sendMessage(GeneralPlaceholders.translate(data.getPlayerId(), line)
                    .replace("{PLAYER}", owner)
                    .replace("{AMOUNT}", String.valueOf(amount)));
        }
        return false;
    }
}
