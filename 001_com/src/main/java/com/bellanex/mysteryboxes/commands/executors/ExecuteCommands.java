/*
 * Shows a paged help list of every command not marked hidden, sorted by enum constant name, ten
 * per page. The optional second argument selects the page and is clamped into range. Each entry is
 * a hover-and-click chat component built by createCommand and colored by whether the sender holds
 * its permission. Short pages are padded with blank lines so the block keeps the same height.
 * Players get clickable next/previous links, while other senders get typed-command hints.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.MessageUtils;
import utils.PluginUtils;

public class ExecuteCommands implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {

        // Hidden commands are filtered out before paging, so they neither appear nor count toward
        // the page total.
        List<Command> commands = Arrays.stream(Command.values()).filter(c -> !c.isHidden()).sorted(Comparator.comparing(Enum::name)).toList();
        int commandsPerPage = 10, totalCommands = commands.size();
        // For example, 23 visible commands give ceil(23 / 10.0) = 3 pages; with no visible
        // commands this is 0.
        int totalPages = (int) Math.ceil((double) totalCommands / commandsPerPage);

        int page = 1;
        // The page comes from args[1]; a non-numeric value sends the error with this command's
        // usage hint and stops.
        if (args.length > 1) {
            if (!PluginUtils.isInteger(args[1])) {
                CommandUtils.sendMessage(sender, "The [page] argument must be a number!", command);
                return false;
            }
            page = Integer.parseInt(args[1]);
        }
        // Out-of-range pages are clamped: with 3 pages, "5" shows page 3, and "0" or "-2" shows
        // page 1. If totalPages is 0, min gives 0 and max lifts it to 1.
        int currentPage = Math.max(1, Math.min(page, totalPages));

        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");

        // Both navigation commands are built up front, even when they point past the first or last
        // page; they are only sent when the target page exists.
        String nextPageCommand = "/mb " + command.getName() + " " + (currentPage + 1);
        TextComponent nextPageText = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the Next Page"));
        nextPageText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, nextPageCommand));
        nextPageText.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Next Page").create()));
        String previousPageCommand = "/mb " + command.getName() + " " + (currentPage - 1);
        TextComponent previousPageText = new TextComponent(MessageUtils.formatCenter("§6§nClick§e for the Previous Page"));
        previousPageText.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, previousPageCommand));
        previousPageText.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Previous Page").create()));

        sender.sendMessage(MessageUtils.formatCenter("§r§lCommands List §7(Page §b" + currentPage + "§7/" + totalPages + ")"));
        sender.sendMessage(MessageUtils.formatCenter("§7\ud83d\udec8 Hover over a command for information; click to suggest."));
        sender.sendMessage("");

        // For page 3 of 23 commands, startIndex is 20 and endIndex is min(30, 23) = 23, so three
        // entries are sent.
        int startIndex = (commandsPerPage * currentPage) - commandsPerPage;
        int endIndex = Math.min(startIndex + commandsPerPage, totalCommands);
        for (int i = startIndex; i < endIndex; i++) sender.spigot().sendMessage(createCommand(sender, commands.get(i)));
        // Pads the rest of the page with blank lines, seven in the example above, so every page
        // takes the same number of chat lines.
        for (int i = endIndex - startIndex; i < commandsPerPage; i++) sender.sendMessage(""); //fill

        sender.sendMessage("");

        // Players see dark-grey placeholders where a link is unavailable, keeping the layout
        // fixed; for other senders the unavailable hint is simply left out.
        if (sender instanceof Player player) {
            if (currentPage<totalPages) player.spigot().sendMessage(nextPageText);
            else sender.sendMessage(MessageUtils.formatCenter("§8§nClick§8 for the Next Page"));
            if (currentPage>1) player.spigot().sendMessage(previousPageText);
            else sender.sendMessage(MessageUtils.formatCenter("§8§nClick§8 for the Previous Page"));
        } else {
            if (currentPage<totalPages) sender.sendMessage(MessageUtils.formatCenter("§eType §b" + nextPageCommand + " §efor the Next Page"));
            if (currentPage>1) sender.sendMessage(MessageUtils.formatCenter("§eType §b" + previousPageCommand + " §efor the Previous Page"));
        }

        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        return false;
    }

    /**
     * Renders one list entry: green with "Granted" when the sender has the command's permission,
     * red with "Denied" otherwise. The hover shows the description, the required permission and a
     * suggest hint. Clicking places "/mb <name> " in the chat box without running it.
     */
    private TextComponent createCommand(CommandSender sender, Command cmd) {
        boolean permission = sender.hasPermission(cmd.getPermission());
        ChatColor color = permission?ChatColor.GREEN:ChatColor.RED;
        StringBuilder args = new StringBuilder();
        if (cmd.getArguments()!=null) for (String arg : cmd.getArguments()) args.append(" ").append(arg);
        String main = "§8🔸 " + color + "/mb " + cmd.getName() + (args.isEmpty()?"":(args));
        String hover = "§f" + cmd.getDescription() + ".\n\n§7Permission Required (" + color + (permission?"Granted":"Denied") + "§7):\n"+color + cmd.getPermission() + "\n\n§6§nClick§e to suggest §b/mb " + cmd.getName();
        TextComponent text = new TextComponent(main);
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
        text.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/mb " + cmd.getName() + " "));
        return text;
    }

}
