/*
 * Sets, adds to or subtracts from one player's dust balance, depending on the command type. The
 * player can be online or known only by a stored name-to-id record. The command first checks the
 * argument count and that the amount is an integer. It then resolves the player, loads their
 * PlayerData through PlayerDataManager and changes the balance. It reports the result with the
 * matching language lines. Offline players' data is written back explicitly at the end.
 */
package com.bellanex.mysteryboxes.commands.executors.dust;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteDust implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType type, String[] args) {

        // args[1] is the player name and args[2] is the amount. args[0] is never read here, but it
        // counts toward the minimum of three.
        if (args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", type);
            return false;
        }

        // The integer check runs before parseInt further down, so the parse cannot throw on a
        // non-numeric amount.
        if (!PluginUtils.isInteger(args[2])) {
            CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", type);
            return false;
        }

        String playerName = args[1];
        // The online player is tried first. If that fails, the name must resolve through the
        // stored PlayerNames records, or the command stops with the not-found lines.
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) {
            if (PlayerNames.readPlayerId(playerName) == null) {
                for (String helpLine : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                    sender.sendMessage(helpLine);
                }
                return false;
            }
        } else {
            // When the player is online, the name is replaced with the server's own spelling, so
            // the messages show the real name instead of what was typed.
            playerName = player.getName();
            player.closeInventory();
        }

        // The same id lookup as above picks the data source: the live player's UUID, or the stored
        // id for an offline name.
        PlayerData playerData = PlayerDataManager.getData((player != null ? player.getUniqueId() : PlayerNames.readPlayerId(playerName)));

        int dust = Integer.parseInt(args[2]);

        // A type other than the three dust cases changes nothing and sends no message, but still
        // falls through to the offline save and return.
        switch (type) {
            case SETDUST:
                playerData.setDust(dust);
                for(String line : ConfigParser.getStringList(LanguageValue.DUST_SET)) {
                    sender.sendMessage(line.replace("{PLAYER}", playerName).replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
            case ADDDUST:
                // The new balance is computed from the current one. For example, 10 with an amount
                // of 5 becomes 15.
                playerData.setDust(playerData.getDust() + dust);
                for(String line : ConfigParser.getStringList(LanguageValue.DUST_ADD)) {
                    sender.sendMessage(line.replace("{PLAYER}", playerName).replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
            case REMOVEDUST:
                // No floor is applied here. A balance of 3 with an amount of 5 passes -2 to
                // setDust.
                playerData.setDust(playerData.getDust() - dust);
                for(String line : ConfigParser.getStringList(LanguageValue.DUST_REMOVE)) {
                    sender.sendMessage(line.replace("{PLAYER}", playerName).replace("{AMOUNT}", String.valueOf(dust)));
                }
                break;
        }

        // Offline players are not saved automatically
        if (player == null) {
            PlayerDataManager.saveData(playerData, true, true);
        }

        // Every path returns false, whether it succeeds or fails.
        return false;
    }
}
