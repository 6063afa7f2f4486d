/*
 * Sets, adds to or removes from one player's count of a box, as chosen by the command type. It
 * takes the player name in args[1], the box in args[2] and the amount in args[3]. Arguments are
 * checked in order: count, then number, then box, then player. The player can be online, or
 * offline but known to the name registry. Messages come from the language config with placeholders
 * filled in, and offline players' data is saved right away.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteBoxes implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] args) {

        if(args.length<4) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", commandType);
            return false;
        }
        // The amount is checked before the box lookup, so a bad number is reported even when the
        // box name is also wrong.
        if(!PluginUtils.isInteger(args[3])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", commandType);
            return false;
        }
        Box box = BoxManager.getBox(args[2]);
        if(box==null) {
            CommandUtils.sendMessage(sender, Arrays.asList(
                    "Could not find the specified box!",
                    "",
                    "§7Type §b/mb " + CommandType.LISTBOXES.getName() + " §7for the list of Mystery Boxes"
            ));
            return false;
        }

        int amount = Integer.parseInt(args[3]);
        String name = args[1];

        Player player = Bukkit.getPlayer(name);
        // A player counts as missing only if they are neither online nor in the name registry.
        // This lets offline players be edited.
        if(player == null && PlayerNames.readPlayerId(name) == null) {
            for(String string : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND))
                sender.sendMessage(string);
            return false;
        }

        // For online players, the stored name is swapped for the player's exact name for the
        // messages, and any open inventory is closed before the count changes.
        if(player != null) {
            name = player.getName();
            player.closeInventory();
        }

        // The UUID comes from the online player when there is one, and otherwise from the registry
        // entry found above.
        UUID uuid = player != null ? player.getUniqueId() : PlayerNames.readPlayerId(name);
        PlayerData playerData = PlayerDataManager.getData(uuid);

        switch (commandType) {
            // SETBOXES overwrites the count. ADDBOXES adds to the current count, so 5 plus 3 gives
            // 8. REMOVEBOXES subtracts and passes the raw difference to setBoxes, so 2 minus 5
            // passes -3.
            case SETBOXES -> {
                playerData.setBoxes(box, amount);
                // General placeholders are filled first, and then {PLAYER} and {AMOUNT} are
                // replaced.
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_SET))
                    sender.sendMessage(GeneralPlaceholders.translate(uuid, string).replace("{PLAYER}", name).replace("{AMOUNT}", String.valueOf(amount)));
            }
            case ADDBOXES -> {
                playerData.setBoxes(box, playerData.getBoxes(box) + amount);
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_ADD))
                    sender.sendMessage(GeneralPlaceholders.translate(uuid, string).replace("{PLAYER}", name).replace("{AMOUNT}", String.valueOf(amount)));
            }
            case REMOVEBOXES -> {
                playerData.setBoxes(box, playerData.getBoxes(box) - amount);
                for(String string : ConfigParser.getStringList(LanguageValue.BOX_REMOVE))
                    sender.sendMessage(GeneralPlaceholders.translate(uuid, string).replace("{PLAYER}", name).replace("{AMOUNT}", String.valueOf(amount)));
            }
            // Any other command type changes nothing. Offline data is still saved below.
            default -> {
            }
        }

        // Offline players' data is not saved on quit, so it is written right away
        if(player == null)
            PlayerDataManager.saveData(playerData, true, true);

        return false;
    }
}
