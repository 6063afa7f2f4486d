/*
 * Gives one player a number of boxes of a single box chosen at random from the registered list,
 * adding to whatever count of that box they already hold. The amount argument is either a plain
 * integer or a min-max range drawn through PluginUtils.getRandomInt. The player is resolved and
 * their PlayerData loaded before the amount is parsed, and the box is picked then too. A bad
 * amount is therefore rejected after those steps have run, including closing an online target's
 * inventory.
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
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteRandomBoxes implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType cmd, String[] args) {
        // args[1] is the player and args[2] the amount or range; args[0] is not read.
        if(args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }
        // Checked before the draw below, since Random.nextInt(0) on an empty list would throw.
        if(BoxManager.getBoxList().isEmpty()) {
            CommandUtils.sendMessage(sender, "There are no Mystery Boxes registered!", cmd);
            return false;
        }
        int amount;
        String username = args[1];
        Player player = Bukkit.getPlayer(username);
        if(player == null && PlayerNames.readPlayerId(username) == null ) {
            for(String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                sender.sendMessage(line);
            }
            return false;
        }
        if(player != null) {
            username = player.getName();
            player.closeInventory();
        }
        PlayerData data = PlayerDataManager.getData(player != null ? player.getUniqueId() : PlayerNames.readPlayerId(username));
        List<Box> boxes = BoxManager.getBoxList();
        // The pick is uniform: with 4 boxes, nextInt(4) yields an index from 0 to 3.
        Box randomBox = boxes.get(Main.getRandom().nextInt(boxes.size()));
        String range = args[2];
        // Any hyphen selects range mode, so a negative number such as -3 is read as a range whose
        // first part is empty.
        if(range.contains("-")) {
            String[] rangeParts = range.split("-");
            // "5-" splits into a single part and is rejected, while "2-5" gives min 2 and max 5.
            if(rangeParts.length < 2 || !PluginUtils.isInteger(rangeParts[0]) || !PluginUtils.isInteger(rangeParts[1])) {
                CommandUtils.sendMessage(sender, "The [range] argument is invalid!", cmd);
                return false;
            }
            int min = Integer.parseInt(rangeParts[0]);
            int max = Integer.parseInt(rangeParts[1]);
            // Both bounds must be positive and ordered, so 0-4 and 5-2 are both refused.
            if(min <= 0  || max <= 0 || min > max) {
                CommandUtils.sendMessage(sender, "The [range] argument is invalid!", cmd);
                return false;
            }
            amount = PluginUtils.getRandomInt(min, max);
        }
        else {
            if(!PluginUtils.isInteger(args[2])) {
                CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", cmd);
                return false;
            }
            // Plain mode accepts 0, since only range bounds are checked for positivity, and a
            // negative value never gets here because of the hyphen test.
            amount = Integer.parseInt(args[2]);
        }
        // Adds to the existing count rather than replacing it: holding 2 and receiving 3 leaves 5.
        data.setBoxes(randomBox, data.getBoxes(randomBox) + amount);
        for(String line : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD)) {
            sender.sendMessage(line.replace("{PLAYER}", username).replace("{AMOUNT}", String.valueOf(amount)));
        }
        // Offline players' data is not saved on quit, so it is written right away, as ExecuteBoxes does
        if(player == null)
            PlayerDataManager.saveData(data, true, true);
        return false;
    }
}
