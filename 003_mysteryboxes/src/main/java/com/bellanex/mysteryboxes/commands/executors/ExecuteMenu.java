/*
 * Handles the menu subcommand for players. A known menu id in the second argument opens that menu
 * after resetting the player's menu state. Anything else prints every menu as a clickable chat
 * line that reruns this command with that menu's id. Matching ignores case, and with no argument
 * the command falls through to the list.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.menus.MenuType;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteMenu implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, CommandType type, String[] args) {
		if(!CommandUtils.isPlayer(sender, true)) return false;
		
		Player player = (Player)sender;
		
		String menuName = args.length >= 2 ? args[1].toUpperCase() : "";
		MenuType menuType = null;
		// There is no break, so the last matching constant is the one used.
		for(MenuType search : MenuType.values()) {
			if(menuName.equalsIgnoreCase(search.getId())) {
				menuType = search;
			}
		}
		
		if(args.length >= 2 && menuType != null) {
			// Clear their menu cache and previous path before opening the menu.
			MenuDataManager.removeData(player);
			PlayerData data2 = PlayerDataManager.getData(player);
			// Both selections are reset to null, so the menu opened next starts with no chosen
			// vault or box.
			data2.setChosenVault(null);
			data2.setChosenBox(null);
			
			menuType.open(player);
			return false;
		}
		
		player.sendMessage("§d>---------------------------------------------------<");
		player.sendMessage("");
		// The error line appears only when a name was given but not matched.
		if(args.length >= 2) player.sendMessage(MessageUtils.formatCenter("§cCould not find the specified menu!"));
		player.sendMessage(MessageUtils.formatCenter("§eHere's the list of available menus:"));
		player.sendMessage("");

		for(MenuType menus : MenuType.values()) {
			// The display name turns hyphens into spaces before capitalizeFully. The click command
			// keeps the raw id, so it matches the lookup above.
			String name = PluginUtils.capitalizeFully(menus.getId().replace("-", " "));
			TextComponent message = new TextComponent("§8• §6➜ §e" + name);
			message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open §a" + name).create()));
			message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb menu " + menus.getId()));
			player.spigot().sendMessage(message);
		}

		player.sendMessage("");
		player.sendMessage("§d>---------------------------------------------------<");
		
		return false;
	}

}
