/*
 * Prints, for one online player, how many loots of each registered box they have discovered, as a
 * count and a rounded percentage. The target is the online player named in args[1], or else the
 * sender, who must then be a player. The header, one line per box from BoxManager and the
 * separator all go to the sender, while the counts come from the target's PlayerData.
 */
package com.bellanex.mysteryboxes.commands.executors.loots;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lists the loot progress of each box for a player.
 */
public class ComListDiscovered implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        Player player;

        // Only exactly two arguments select a named player; any other count falls back to the
        // sender.
        if (args.length == 2)
        {
            player = Bukkit.getPlayer(args[1]);

            // Bukkit.getPlayer finds only online players, so an offline name gets the not-found
            // lines and nothing else is printed.
            if (player == null)
            {
                for (String msg : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND))
                {
                    sender.sendMessage(msg);
                }
                return false;
            }
        }
        else
        {
            if (Command.isNotPlayer(sender, true))
            {
                return false;
            }

            player = (Player) sender;
        }

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        MessageUtils.sendCentered(sender, "§r§lLoots Discovered");
        MessageUtils.sendCentered(sender, "§7Showing for §b" + player.getName());
        sender.sendMessage("");

        // This notice does not return early; the loop below then runs zero times before the
        // closing separator.
        if (BoxManager.getList().isEmpty())
        {
            MessageUtils.sendCentered(sender, "§cThere are no Mystery Boxes registered!");
        }

        PlayerData data = PlayerDataManager.getData(player);

        for (Box box : BoxManager.getList())
        {
            String s = "§8• §r" + box.getId() + (box.isFromSync() ? Lang.SYMBOL_FROM_SYNC.get() : "") + " §8- ";

            // A box that is not ENABLED gets an error marker instead of a count, so its loots are
            // never checked.
            if (box.getStatus() != BoxStatus.ENABLED)
            {
                sender.sendMessage(s + "§c⚠ Error!");
                continue;
            }

            int number = 0;
            int total = box.getLoots().size();

            // number counts the loots the player has discovered, out of every loot in the box.
            for (Loot loot : box.getLoots().keySet())
            {
                if (data.isLootDiscovered(loot))
                {
                    number ++;
                }
            }

            // The percentage is number over total times 100, rounded, so 2 of 3 gives 66.67 and
            // prints 67%; a box with no loots divides 0.0 by 0.0, and the resulting NaN rounds to
            // 0.
            sender.sendMessage(s + "§e" + number + "§6/§e" + total + " §e" + Math.round((((double) number / (double) total) * 100)) + "§6%");
        }

        sender.sendMessage("");

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }
}
