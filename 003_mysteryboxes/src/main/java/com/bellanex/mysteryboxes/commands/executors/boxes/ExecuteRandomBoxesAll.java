/*
 * Hands every online player boxes of a box chosen at random per player, then reports the grand
 * total to the sender. The amount argument is parsed once, before the loop, as a plain integer or
 * a positive min-max range. In range mode each player gets a separate draw. No data is saved here,
 * and offline players are not touched.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteRandomBoxesAll implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType cmd, String[] args) {
        // args[1] holds the amount or range; args[0] is not read.
        if(args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }
        // Needed before the loop, since nextInt with a size of 0 would throw.
        if(BoxManager.getBoxList().isEmpty()) {
            CommandUtils.sendMessage(sender, "There are no Mystery Boxes registered!", cmd);
            return false;
        }
        List<Box> boxes = BoxManager.getBoxList();
        int amount = 0;
        int totalAmount = 0;
        boolean range = false;
        int rangeMin = 0;
        int rangeMax = 0;
        String args1 = args[1];
        // Same parsing as the single-player command: any hyphen means range mode, and both bounds
        // must be positive with min not above max.
        if(args1.contains("-")) {
            String[] rangeParts = args1.split("-");
            if(rangeParts.length < 2 || !PluginUtils.isInteger(rangeParts[0]) || !PluginUtils.isInteger(rangeParts[1])) {
                CommandUtils.sendMessage(sender, "The [range] argument is invalid!", cmd);
                return false;
            }
            rangeMin = Integer.parseInt(rangeParts[0]);
            rangeMax = Integer.parseInt(rangeParts[1]);
            if(rangeMin <= 0  || rangeMax <= 0 || rangeMin > rangeMax) {
                CommandUtils.sendMessage(sender, "The [range] argument is invalid!", cmd);
                return false;
            }
            range = true;
        }
        else {
            if(!PluginUtils.isInteger(args[1])) {
                CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", cmd);
                return false;
            }
            amount = Integer.parseInt(args[1]);
        }
        for(Player player : Bukkit.getOnlinePlayers()) {
            Box randomBox = boxes.get(Main.getRandom().nextInt(boxes.size()));
            // In range mode amount is overwritten by a fresh draw on each pass; otherwise it keeps
            // the parsed value, so three players at amount 2 give a total of 6.
            amount = (range) ? (PluginUtils.getRandomInt(rangeMin, rangeMax)) : (amount);
            totalAmount+= amount;
            PlayerData data = PlayerDataManager.getData(player.getUniqueId());
            data.setBoxes(randomBox, data.getBoxes(randomBox) + amount);
        }
        // Only {AMOUNT} is replaced, with the sum across all players, which is 0 when nobody is
        // online.
        for(String line : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD_ALL)) {
            sender.sendMessage(line.replace("{AMOUNT}", String.valueOf(totalAmount)));
        }
        return false;
    }
}
