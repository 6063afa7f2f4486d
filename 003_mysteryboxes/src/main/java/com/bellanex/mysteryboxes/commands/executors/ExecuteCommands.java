/*
 * Shows the player a paged list of command entries, six slots per page. Each line is coloured by
 * whether the player holds the command's permission, and clicking it pre-fills the command in
 * chat. The page number comes from the second argument and is clamped into range. It selects the
 * slice of CommandType values shown and sets the next/previous buttons, which rerun this command
 * with the adjacent page.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteCommands implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, CommandType type, String[] args) {
		if(!CommandUtils.isPlayer(sender, true)) return false;
		
		Player player = (Player)sender;
		
		int pages = CommandType.values().length / 6;
		// Round up so a partial last page counts: 15 commands give 15 / 6 = 2, then 3 pages.
		if(((double)CommandType.values().length / 6d) > pages) pages++;
		int page = 1;
		// With no second argument, or one that is not an integer, the page stays 1.
		if(args.length > 1) {
			try {
				page = Integer.parseInt(args[1]);
			} catch(NumberFormatException ignored) {
				// Non-numeric page falls back to the first page
			}
		}
		// Zero or a negative number becomes 1, and 9 with 3 pages becomes 3, so the slice below
		// starts inside the array.
		if(page <= 0) page = 1;
		if(page>pages) page = pages;
		
		player.sendMessage("§d>---------------------------------------------------<");
		player.sendMessage("");
		// Both buttons are built on every call but are only sent when a neighbouring page exists.
		TextComponent nextPage = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e for the Next Page"));
		nextPage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb commands " + (page+1)));
		nextPage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Next Page").create()));
		
		TextComponent previousPage = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e for the Previous Page"));
		previousPage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb commands " + (page-1)));
		previousPage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the Previous Page").create()));
		
		int iterate = 0;
		// Page 2 starts at index 6 and covers indexes 6 to 11. A hidden command still uses one of
		// the six slots, because continue runs the update that increments iterate, so such a page
		// shows fewer lines.
		for(int i = 6 * page - 6; i < CommandType.values().length && iterate != 6; i++, iterate++) {
			CommandType command = CommandType.values()[i];
			if(command.isHidden()) continue;
			
			ChatColor color = player.hasPermission(command.getPermission()) ? ChatColor.GREEN : ChatColor.RED;
			
			StringBuilder arguments = new StringBuilder();
			// Null arguments count as none, and each argument is appended after a leading space.
			if(command.getArguments() != null) {
				for(String argument : command.getArguments()) {
					arguments.append(" ").append(argument);
				}
			}
			
			String messageString = "§8• " + color + "➜ §e" + "/mb " + command.getName();
			if(!arguments.isEmpty()) {
				messageString += ("§e" + arguments);
			}
			
			String hover = color + command.getPermission() + "\n§6§nClick§e to suggest §b/mb " + command.getName();
			TextComponent message = new TextComponent(messageString);
			message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
			// The command is suggested rather than run, with a trailing space, so the player can
			// type arguments before sending.
			message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/mb " + command.getName() + " "));
			
			player.spigot().sendMessage(message);
		}
		
		sender.sendMessage("");
		// On the last and first pages, the matching button is replaced by a grey, unclickable
		// line, so the footer keeps the same height.
		if(page < pages) {
			player.spigot().sendMessage(nextPage);
		} else {
			player.sendMessage(MessageUtils.formatCenter("§8§nClick Here§8 for the Next Page"));
		}
		
		if(page > 1) {
			player.spigot().sendMessage(previousPage);
		} else {
			player.sendMessage(MessageUtils.formatCenter("§8§nClick Here§8 for the Previous Page"));
		}
		
		player.sendMessage("");
		player.sendMessage("§d>---------------------------------------------------<");
		
		return false;
	}

}
