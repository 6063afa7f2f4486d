/*
 * Sets, adds to or subtracts from one player's gift count for a named box, depending on which of
 * the three gift command types is dispatched here. Arguments are checked in order: argument count,
 * numeric amount, box, then player. The first failure sends an error and stops. The target may be
 * online or known only through a stored name-to-id record. Either way its PlayerData is fetched
 * from PlayerDataManager and changed through getGifts/setGifts, and a language-file message goes
 * back with {PLAYER} and {AMOUNT} filled in.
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
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteGifts implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType cmd, String[] args) {
        // args[1] is the player, args[2] the box id and args[3] the amount; args[0] is not read,
        // so four entries are needed.
        if(args.length < 4) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }
        if(!PluginUtils.isInteger(args[3])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", cmd);
            return false;
        }
        Box box = BoxManager.getBox(args[2]);
        if(box == null){
            CommandUtils.sendMessage(sender, Arrays.asList( "Could not find the specified box!", "", "§7Type §b/mb " + CommandType.LISTBOXES.getName() + " §7for the list of Mystery Boxes"));
            return false;
        }
        // Parsed only after isInteger accepted it; no range is enforced, so zero or a negative
        // value reaches the switch unchanged.
        int amount = Integer.parseInt(args[3]);
        String username = args[1];
        Player player = Bukkit.getPlayer(username);
        // A target counts as found if it is online or if the stored names map the typed name to an
        // id; otherwise the configured not-found lines are sent.
        if(player == null && PlayerNames.readPlayerId(username) == null ) {
            for(String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                sender.sendMessage(line);
            }
            return false;
        }
        if(player != null) {
            // For an online target the typed name is replaced by the server's name for that
            // player, which is what {PLAYER} then shows.
            username = player.getName();
            player.closeInventory();
        }
        // For an offline target the id is resolved a second time from the typed name.
        PlayerData data = PlayerDataManager.getData(player != null ? player.getUniqueId() : PlayerNames.readPlayerId(username));
        switch (cmd) {
            case SETGIFTS -> {
                data.setGifts(box, amount);
                for(String line : ConfigParser.getStringList(LanguageValue.GIFTING_SET)) {
                    sender.sendMessage(line.replace("{PLAYER}", username).replace("{AMOUNT}", String.valueOf(amount)));
                }
            }
            case ADDGIFTS -> {
                data.setGifts(box, data.getGifts(box) + amount);
                for(String line : ConfigParser.getStringList(LanguageValue.GIFTING_ADD)) {
                    sender.sendMessage(line.replace("{PLAYER}", username).replace("{AMOUNT}", String.valueOf(amount)));
                }
            }
            case REMOVEGIFTS -> {
                // The difference goes to setGifts unchecked, so a player with 3 gifts and an
                // amount of 5 is passed -2.
                data.setGifts(box, data.getGifts(box) - amount);
                for(String line : ConfigParser.getStringList(LanguageValue.GIFTING_REMOVE)) {
                    sender.sendMessage(line.replace("{PLAYER}", username).replace("{AMOUNT}", String.valueOf(amount)));
                }
            }
        }
        // Only offline targets are written out here, with both flags true; an online player's data
        // is left in the manager.
        if(player == null)
            PlayerDataManager.saveData(data, true, true);
        return false;
    }
}
