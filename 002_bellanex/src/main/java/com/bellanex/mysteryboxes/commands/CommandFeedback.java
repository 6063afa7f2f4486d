/*
 * Formats error feedback for a command sender, optionally followed by the correct usage of a
 * Command built from its placeholders. Every overload funnels into the version taking an array and
 * a command. Players get a centered block framed by separators with a clickable suggestion, while
 * other senders get prefixed plain lines.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandFeedback {

    //When we don't need to tell the sender what the command was.
    public static void sendMessage(CommandSender sender, String message) {
        CommandFeedback.sendMessage(sender, new String[]{message}, null);
    }

    //When we don't need to tell the sender what the command was.
    public static void sendMessage(CommandSender sender, String[] messages) {
        CommandFeedback.sendMessage(sender, messages, null);
    }

    public static void sendMessage(CommandSender sender, String message, com.bellanex.mysteryboxes.commands.Command command) {
        CommandFeedback.sendMessage(sender, new String[]{message}, command);
    }

    public static void sendMessage(CommandSender sender, String[] messages, com.bellanex.mysteryboxes.commands.Command command) {
        String commandFormat = command != null ? command.getName() : null;
        // Each placeholder is preceded by a space, so ADDBOXES yields " <player> <box> <amount>"
        // and the usage line reads "/<prefix> addboxes <player> <box> <amount>".
        StringBuilder arguments = new StringBuilder();
        if (command != null && command.getArguments() != null) {
            for (String arg : command.getArguments()) {
                arguments.append(" ").append(arg);
            }
        }

        if (sender instanceof Player) {
            Player player = (Player) sender;

            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
            player.sendMessage("");
            for (String message : messages) {
                MessageUtils.sendCentered(player, "§c" + message);
            }

            // The usage block appears only when a command is given and it has at least one
            // placeholder. Commands such as LISTBOXES, or a null command, show just the messages.
            if (commandFormat != null && !arguments.isEmpty()) {
                TextComponent commandComponent = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to suggest the command"));
                // SUGGEST_COMMAND fills the chat box instead of running the command, and the
                // trailing space leaves the cursor ready for the first argument.
                commandComponent.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/" + Lang.PREFIX_NAME.get() + " " + commandFormat + " "));
                commandComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to suggest §b/" + Lang.PREFIX_NAME.get() + " " + commandFormat).create()));

                player.sendMessage("");
                MessageUtils.sendCentered(player, "§ePlease use the correct format:");
                MessageUtils.sendCentered(player, "§b/" + Lang.PREFIX_NAME.get() + " " + commandFormat + arguments);
                player.sendMessage("");
                player.spigot().sendMessage(commandComponent);
            }

            player.sendMessage("");
            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        } else {
            // Console and other senders get no centering, separators or click events; each line is
            // prefixed instead.
            for (String message : messages) {
                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§c" + message);
            }

            if (commandFormat != null && !arguments.isEmpty()) {
                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§ePlease use the correct format:");
                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§b/" + Lang.PREFIX_NAME.get() + " " + commandFormat + arguments);
            }
        }
    }
}
