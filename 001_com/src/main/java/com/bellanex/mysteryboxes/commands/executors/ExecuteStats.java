/*
 * Prints a statistics sheet for a named player, whether online or known only by a stored id. The
 * target's UUID is resolved first. A fixed list of lines holding brace placeholders is then built,
 * and each line is passed with that UUID through GeneralPlaceholders.translate before being sent,
 * so the numbers shown come from the placeholder layer rather than from this class.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.MessageUtils;

public class ExecuteStats implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // The player name is read from args[1], so fewer than two arguments stop here with the
        // usage message from CommandUtils.
        if (args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }

        String playerName = args[1];
        Player target = Bukkit.getPlayer(playerName);

        // The name is accepted if it matches an online player or PlayerIdentifier knows an id for
        // it; only when both fail are the configured not-found lines sent.
        if (target == null && PlayerIdentifier.getId(playerName) == null) {
            for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                sender.sendMessage(line);
            }
            return false;
        }

        // An online player's UUID wins; otherwise the stored id for the name is used, which the
        // check above has shown is non-null.
        UUID identifier = target != null ? target.getUniqueId() : PlayerIdentifier.getId(playerName);

        List<String> supportedPlaceholders = new ArrayList<>();
        supportedPlaceholders.add(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        supportedPlaceholders.add("");
        // The heading shows the name PlayerIdentifier holds for the UUID, not the text typed in
        // the command.
        supportedPlaceholders.add(MessageUtils.formatCenter("§f§l" + PlayerIdentifier.getName(identifier) + "'s Statistics"));
        supportedPlaceholders.add("");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Mystery Boxes: §f{BOXES_AVAILABLE}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Gift Packs: §f{GIFTS_AVAILABLE}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Mystery Dust: §f{DUST_AVAILABLE}");
        supportedPlaceholders.add("");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Songs Progress: &e{SONG_UNLOCKED}&7/{SONG_MAX} &a{SONG_UNLOCKED_PERCENT}%");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Themes Progress: &e{THEME_UNLOCKED}&7/{THEME_MAX} &a{THEME_UNLOCKED_PERCENT}%");
        supportedPlaceholders.add("");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Boxes Opened: §f{STATISTIC_BOXES_OPENED}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Last Opening: §f{TIMESTAMP_BOX_OPEN}");
        supportedPlaceholders.add("");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Boxes Crafted §f{STATISTIC_BOXES_CRAFTED}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Last Crafting: §f{TIMESTAMP_BOX_CRAFT}");
        supportedPlaceholders.add("");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Gifts Sent: §f{STATISTIC_GIFTS_SENT}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Gifts Received: §f{STATISTIC_GIFTS_RECEIVED}");
        supportedPlaceholders.add("§8\ud83d\udd38 §7Last Gift Sent: §f{TIMESTAMP_GIFT_SENT}");
        supportedPlaceholders.add("");
        supportedPlaceholders.add(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        // Translation happens per line with the resolved UUID, so each brace token such as
        // {BOXES_AVAILABLE} is filled for the target player, not for the sender.
        for (String line : supportedPlaceholders) {
            sender.sendMessage(GeneralPlaceholders.translate(identifier, line));
        }

        return false;
    }

}
