package com.bellanex.mysteryboxes.commands.handlers;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Helper methods for command feedback and sender checks.
 */
public class CommandUtils {

    /**
     * Sends a message to command sender.
     *
     * @param sender  The command sender.
     * @param message The message.
     */
    public static void sendMessage(CommandSender sender, String message) {
        // With no command, only the message lines are shown and no format hint.
        sendMessage(sender, Collections.singletonList(message), null);
    }

    public static void sendMessage(CommandSender sender, List<String> messages) {
        sendMessage(sender, messages, null);
    }

    /**
     * Sends a message to command sender.
     *
     * @param sender  The command sender.
     * @param message The message.
     * @param command The executed command.
     */
    public static void sendMessage(CommandSender sender, String message, Command command) {
        sendMessage(sender, Collections.singletonList(message), command);
    }

    /**
     * Sends a message to command sender.
     *
     * @param sender   The command sender.
     * @param messages The message lines.
     * @param command  The executed command.
     */
    public static void sendMessage(CommandSender sender, List<String> messages, Command command) {
        // The format hint and click prompt are shown only when the command declares at least one
        // argument.
        String suggestion = command != null ? command.getName() : null;
        StringBuilder arguments = new StringBuilder();

        if (command != null && command.getArguments() != null) {
            for (String argument : command.getArguments()) {
                arguments.append(" ").append(argument);
            }
        }

        // Players get a framed box of centred lines with a clickable suggestion. Any other sender
        // gets one prefixed line per message and the format as plain text.
        if (sender instanceof Player player) {
            player.sendMessage("§d>---------------------------------------------------<");
            player.sendMessage("");

            for (String line : messages) {
                // The red code comes first, so a colour code inside the line overrides it.
                player.sendMessage(MessageUtils.formatCenter("§c" + line));
            }

            if (suggestion != null && !arguments.isEmpty()) {
                TextComponent message = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to suggest the command"));
                // The click fills in only "/mb <name> " with a trailing space, leaving the
                // arguments for the player to type.
                message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/mb " + suggestion + " "));
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to suggest §b/mb " + suggestion).create()));

                player.sendMessage("");
                player.sendMessage(MessageUtils.formatCenter("§7Please, use the correct format:"));
                player.sendMessage(MessageUtils.formatCenter("§b/mb " + suggestion + arguments));
                player.sendMessage("");
                // The component is sent through spigot() because plain sendMessage takes only
                // strings and would drop the click and hover events.
                player.spigot().sendMessage(message);
            }

            player.sendMessage("");
            player.sendMessage("§d>---------------------------------------------------<");
        } else {
            for (String line : messages) {
                sender.sendMessage("§7[§dMB§7] §r§c" + line);
            }

            if (suggestion != null && !arguments.isEmpty()) {
                sender.sendMessage("§7[§dMB§7] §r§7Please, use the correct format:");
                sender.sendMessage("§7[§dMB§7] §r§b/mb " + suggestion + arguments);
            }
        }
    }

    /**
     * Checks if the command sender is a player.
     *
     * @param sender      The command sender.
     * @param sendMessage Whether to tell a non-player sender.
     * @return True if the sender is a player.
     */
    public static boolean isPlayer(CommandSender sender, boolean sendMessage) {
        if (sender instanceof Player) return true;

        if (!sendMessage) return false;

        // The lines come from the language config and are sent unchanged.
        for (String line : ConfigParser.getStringList(LanguageValue.GENERAL_MUST_BE_PLAYER)) {
            sender.sendMessage(line);
        }
        return false;
    }

}
