/*
 * Applies a set, add or remove of one box's count to every online player at once, with the box in
 * args[1] and the amount in args[2]. The command type picks the operation. The validation order
 * matches the single-player command: argument count, then number, then box. Only online players
 * are touched, and no save call is made here.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteBoxesAll implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] args) {
        // This command takes no player argument, so the box and amount sit one position earlier
        // than in the single-player form.
        if(args.length<3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", commandType);
            return false;
        }
        if(!PluginUtils.isInteger(args[2])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", commandType);
            return false;
        }
        Box box = BoxManager.getBox(args[1]);
        if(box==null) {
            CommandUtils.sendMessage(sender, Arrays.asList(
                    "Could not find the specified box!",
                    "",
                    "§7Type §b/mb " + CommandType.LISTBOXES.getName() + " §7for the list of Mystery Boxes"
            ));
            return false;
        }

        int amount = Integer.parseInt(args[2]);

        // All player data is gathered, and every inventory closed, before any count changes. When
        // nobody is online the list is empty, but the confirmation message is still sent.
        List<PlayerData> playerDataList = new ArrayList<>();
        for(Player player : Bukkit.getOnlinePlayers()) {
            playerDataList.add(PlayerDataManager.getData(player.getUniqueId()));
            player.closeInventory();
        }

        switch (commandType) {
            case SETBOXESALL -> {
                for(PlayerData playerData : playerDataList)
                    playerData.setBoxes(box, amount);
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_SET_ALL)) {
                    sender.sendMessage(string.replace("{AMOUNT}", String.valueOf(amount)));
                }
            }
            // ADDBOXESALL adds the amount to each player's own current count, so players holding 1
            // and 4 end with 3 and 6 for an amount of 2.
            case ADDBOXESALL -> {
                for(PlayerData playerData : playerDataList)
                    playerData.setBoxes(box, playerData.getBoxes(box) + amount);
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_ADD_ALL))
                    sender.sendMessage(string.replace("{AMOUNT}", String.valueOf(amount)));
            }
            // REMOVEBOXESALL subtracts from each current count and passes the raw result to
            // setBoxes.
            case REMOVEBOXESALL -> {
                for(PlayerData playerData : playerDataList)
                    playerData.setBoxes(box, playerData.getBoxes(box) - amount);
                // Only {AMOUNT} is replaced in these messages, because there is no single player
                // to name.
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_REMOVE_ALL))
                    sender.sendMessage(string.replace("{AMOUNT}", String.valueOf(amount)));
            }
            default -> {
            }
        }

        // The method returns false on every path, including a successful update.
        return false;
    }
}
