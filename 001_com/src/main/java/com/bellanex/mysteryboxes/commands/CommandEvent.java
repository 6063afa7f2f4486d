/*
 * Routes the plugin's main command to the subcommand table. With no arguments it runs the command
 * list; otherwise it resolves the first word through Command.parseCommand and runs the match with
 * the full argument array. An unknown first word gets an error: players see a centered, framed
 * block with a clickable link, and other senders get two prefixed lines.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Variables;

import java.util.Optional;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import utils.MessageUtils;

public class CommandEvent implements CommandExecutor {
    public boolean onCommand(@NotNull CommandSender sender, @NotNull org.bukkit.command.Command command, @NotNull String label, String[] args) {
        if (args.length == 0) {
            // COMMANDS receives the empty array unchanged, so its executor sees no page argument.
            Command.COMMANDS.execute(sender, args);
        } else {
            // Hyphens become underscores only for the lookup; the matched executor receives the
            // unchanged args array, first word included.
            String rawArgument = args[0].replace("-", "_");
            Optional<Command> commandOptional = Command.parseCommand(rawArgument);
            if (commandOptional.isPresent()) {
                commandOptional.get().execute(sender, args);
            } else {
                // Only players get the framed layout with separators, centered text and a
                // hoverable link; any other sender falls to the plain branch below.
                if (sender instanceof Player player) {
                    TextComponent commandListLink = new TextComponent(MessageUtils.formatCenter("§6§n" + "Click" + "§e for the list of commands"));
                    // Clicking makes the player's client run the fixed text /mb commands, whatever
                    // label was typed.
                    commandListLink.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb commands"));
                    commandListLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§n" + "Click" + "§e for the list of commands").create()));
                    player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
                    player.sendMessage("");
                    MessageUtils.sendCentered(player, "§c" + "'§b" + rawArgument + "§c'" + " is not a valid argument!");
                    player.sendMessage("");
                    player.spigot().sendMessage(commandListLink);
                    player.sendMessage("");
                    player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
                } else {
                    sender.sendMessage("§7[§dMB§7] " + "§r" + "§c" + "'§b" + rawArgument + "§c'" + " is not a valid argument!");
                    sender.sendMessage("§7[§dMB§7] " + "§r" + "§e" + "Type " + "§b" + "/mb " + Command.COMMANDS.getName() + " §efor the list of commands.");
                }
            }
        }
        // Returning true keeps Bukkit from also sending the command's usage text from plugin.yml,
        // if one is defined.
        return true;
    }
}
