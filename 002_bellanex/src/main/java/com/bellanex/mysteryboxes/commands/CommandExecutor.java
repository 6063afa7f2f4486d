/*
 * Handles the root command. A bare call lists the commands, and a known first word is delegated to
 * its Command constant with the whole argument array. Anything else prints a framed error with a
 * hint pointing to the command list.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import java.util.Optional;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Entry point for the root command. Every path returns true, so Bukkit never adds the command's
 * usage text.
 */
public class CommandExecutor implements org.bukkit.command.CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, org.bukkit.command.@NotNull Command cmd, @NotNull String alias, String[] args) {
        if (args.length == 0) {
            Command.COMMANDS.execute(sender, args);
            return true;
        }
        // Hyphens become underscores before lookup, and this converted word is what the error
        // message echoes back.
        String arg = args[0].replace("-", "_");
        Optional<Command> command = Command.parseCommand(arg);
        if (command.isPresent()) {
            // The full args array is passed, subcommand word included; Command.execute subtracts
            // that word when counting arguments.
            command.get().execute(sender, args);
            return true;
        }

        TextComponent cmdComp = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the list of commands"));
        cmdComp.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " commands"));
        cmdComp.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the list of commands").create()));

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        MessageUtils.sendCentered(sender, "§c'§b" + arg + "§c' is not a valid argument!");
        sender.sendMessage("");
        // Only players can receive clickable components, so other senders get a plain line naming
        // the commands subcommand instead.
        if (sender instanceof Player) {
            sender.spigot().sendMessage(cmdComp);
        } else {
            sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.COMMANDS.getName() + " §efor the list of commands.");
        }
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return true;
    }
}
