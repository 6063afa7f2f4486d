/*
 * Shows a statistics sheet for a named player, whether that player is online or known only from
 * stored names. The name in args[1] is resolved first to an online player, then through
 * PlayerNames to a stored UUID. If neither lookup finds one, the language's player-not-found lines
 * are sent and the command stops. Otherwise a fixed template of lines with brace tokens is passed
 * line by line through GeneralPlaceholders.translate for that UUID, and each result is sent to the
 * caller.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteStats implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType commandType, String[] args) {
        // args[1] must hold the player name to look up.
        if (args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", commandType);
            return false;
        }

        String findMyName = args[1];
        // Bukkit.getPlayer searches online players only, and may match a partial name.
        Player rawPlayer = Bukkit.getPlayer(findMyName);

        if (rawPlayer == null) {
            if (PlayerNames.readPlayerId(findMyName) == null) {
                for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                    sender.sendMessage(message);
                }

                return false;
            }
        }

        // An online player's UUID takes priority, and the stored lookup is used only when the
        // player is offline. The check above guarantees a non-null id here.
        UUID playerId = rawPlayer != null ? rawPlayer.getUniqueId() : PlayerNames.readPlayerId(findMyName);
        List<String> statistics = new ArrayList<>();

        statistics.add("§d>---------------------------------------------------<");
        statistics.add("");
        // The header shows the name read back from the UUID, so it shows the stored name rather
        // than the text typed in args[1].
        statistics.add(MessageUtils.formatCenter("§f§l" + PlayerNames.readPlayerName(playerId) + "'s Statistics"));
        statistics.add("");
        statistics.add("§8• §7Mystery Boxes: §f{BOXES_AVAILABLE}");
        statistics.add("§8• §7Gift Packs: §f{GIFTS_AVAILABLE}");
        statistics.add("§8• §7Mystery Dust: §f{DUST_AVAILABLE}");
        statistics.add("");
        statistics.add("§8• §7Songs Progress: &e{SONG_UNLOCKED}&7/{SONG_MAX} &a{SONG_UNLOCKED_PERCENT}%");
        statistics.add("§8• §7Themes Progress: &e{THEME_UNLOCKED}&7/{THEME_MAX} &a{THEME_UNLOCKED_PERCENT}%");
        statistics.add("");
        statistics.add("§8• §7Boxes Opened: §f{STATISTIC_BOXES_OPENED}");
        statistics.add("§8• §7Last Opening: §f{TIMESTAMP_BOX_OPEN}");
        statistics.add("");
        statistics.add("§8• §7Boxes Crafted §f{STATISTIC_BOXES_CRAFTED}");
        statistics.add("§8• §7Last Crafting: §f{TIMESTAMP_BOX_CRAFT}");
        statistics.add("");
        statistics.add("§8• §7Gifts Sent: §f{STATISTIC_GIFTS_SENT}");
        statistics.add("§8• §7Gifts Received: §f{STATISTIC_GIFTS_RECEIVED}");
        statistics.add("§8• §7Last Gift Sent: §f{TIMESTAMP_GIFT_SENT}");
        statistics.add("");
        statistics.add("§d>---------------------------------------------------<");

        // Each template line is translated on its own against the same playerId before being sent.
        for (String message : statistics) {
            sender.sendMessage(GeneralPlaceholders.translate(playerId, message));
        }

        // Returns false even after the sheet has been sent.
        return false;
    }
}
