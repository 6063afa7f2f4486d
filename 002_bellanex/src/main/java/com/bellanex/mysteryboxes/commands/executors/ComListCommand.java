/*
 * Prints one page of the plugin's subcommands in chat, nine per page, hiding the DEV and ROOT
 * entries. Each entry is a hover-and-click component built by createCommand and coloured by
 * whether the sender holds its permission. The page number from args[1] is clamped to the valid
 * range. Short pages are padded with blank lines so every page has the same height. Paging
 * controls follow: clickable buttons for players, typed instructions for other senders.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ComListCommand implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        // Init Data Part 1
        List<Command> commands = new ArrayList<>();
        for (Command cmd : Command.values())
        {
            if (cmd == Command.DEV || cmd == Command.ROOT) {
                continue;
            }

            commands.add(cmd);
        }

        // Init Data Part 2
        int perPage = 9;
        int size = commands.size();
        // Example: 20 listed commands give ceil(20 / 9.0) = 3 pages, and with no commands lastPage
        // is 0.
        int lastPage = (int) Math.ceil((double) size / perPage);

        int page = 1;
        if (args.length > 1)
        {
            if (!PluginUtils.isInteger(args[1])) {
                CommandFeedback.sendMessage(sender, "The [page] argument must be a number!", command);
                return false;
            }

            page = Integer.parseInt(args[1]);
        }
        // With 3 pages, "0" shows page 1 and "99" shows page 3; max is applied last, so an empty
        // list still lands on page 1 rather than 0.
        page = Math.max(1, Math.min(page, lastPage));

        // Send prelude
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");

        // Prepare buttons
        String nextCommand = "/" + Lang.PREFIX_NAME.get() + " " + command.getName() + " " + (page + 1);
        TextComponent nextButton = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the Next Page"));
        nextButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, nextCommand));
        nextButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Next Page").create()));

        String prevCommand = "/" + Lang.PREFIX_NAME.get() + " " + command.getName() + " " + (page - 1);
        TextComponent prevButton = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the Previous Page"));
        prevButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, prevCommand));
        prevButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Previous Page").create()));

        // Send page data
        sender.sendMessage(MessageUtils.formatCenter("§r§lCommands List §7(Page §b" + page + "§7/" + lastPage+ ")"));
        sender.sendMessage(MessageUtils.formatCenter("§7" + Lang.SYMBOL_INFO.get() + " §6Hover §7for information §8- §6Click §7to suggest"));
        sender.sendMessage(MessageUtils.formatCenter("§7" + Lang.SYMBOL_INFO.get() + " §7Arguments: §c<required> §8- §a[optional]"));
        sender.sendMessage("");

        // Loop commands for the current page
        int firstIndex = perPage * page - perPage;
        int lastIndex = Math.min(firstIndex + perPage, size);
        for (int i = firstIndex; i < lastIndex; i++)
        {
            Command cmd = commands.get(i);
            sender.spigot().sendMessage(createCommand(sender, cmd));
        }

        // Add spaces for empty spaces
        for (int i = lastIndex - firstIndex; i < perPage; i++)
        {
            sender.sendMessage("");
        }
        sender.sendMessage("");

        // Send buttons
        if (sender instanceof Player)
        {
            if (page < lastPage) {
                sender.spigot().sendMessage(nextButton);
            } else {
                // A greyed, non-clickable copy keeps a player's layout the same on the last or
                // first page.
                sender.sendMessage(MessageUtils.formatCenter("§8§nClick§8 for the Next Page"));
            }

            if (page > 1) {
                sender.spigot().sendMessage(prevButton);
            } else {
                sender.sendMessage(MessageUtils.formatCenter("§8§nClick§8 for the Previous Page"));
            }
        }
        else
        {
            if (page < lastPage) {
                sender.sendMessage(MessageUtils.formatCenter("§eType §b" + nextCommand + " §efor the Next Page"));
            }

            if (page > 1) {
                sender.sendMessage(MessageUtils.formatCenter("§eType §b" + prevCommand + " §efor the Previous Page"));
            }
        }
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }

    /**
     * Builds one list entry from the command name and its argument placeholders, green when the
     * sender has permission and red otherwise. Hovering shows the description, the permission and
     * whether it is granted; clicking puts the bare command into the chat box.
     */
    private TextComponent createCommand(CommandSender sender, Command command)
    {
        boolean hasPermission = command.hasPermission(sender);
        ChatColor color = hasPermission ? ChatColor.GREEN : ChatColor.RED;

        StringBuilder builder = new StringBuilder();

        // A null arguments array leaves the builder empty, so nothing is appended to the name.
        if (command.getArguments() != null)
        {
            for (String arg : command.getArguments()) {
                builder.append(" ").append(arg);
            }
        }

        String message = "§8• " + color + "/" + Lang.PREFIX_NAME.get() + " " + command.getName();
        if (!builder.isEmpty()) {
            message += builder;
        }

        String hover = "§f";
        hover += command.getDescription() + ".";
        hover += "\n\n§7Permission Required (" + color + (hasPermission ? "Granted" : "Denied") + "§7):";
        // Reads index 1 of getPermissions(), so every listed command is expected to return at
        // least two entries.
        hover += "\n" + color + command.getPermissions()[1];

        hover += "\n\n§6§nClick§e to suggest §b/" + Lang.PREFIX_NAME.get() + " " + command.getName();

        TextComponent componentMessage = new TextComponent(message);
        componentMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
        // The suggestion ends with a space so the user can type arguments right after it; the
        // argument placeholders themselves are not included.
        componentMessage.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,"/" + Lang.PREFIX_NAME.get() + " " + command.getName() + " "));
        return componentMessage;
    }

}
