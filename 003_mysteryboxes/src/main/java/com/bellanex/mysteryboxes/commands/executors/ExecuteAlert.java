/*
 * Handles the alert subcommand for players. A known alert id in the second argument flips that
 * alert for the player and reports the new state, along with a hint for flipping it back. Anything
 * else lists every alert with the player's current state.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.core.alerts.AlertType;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteAlert implements CommandInterface {

	@Override
	public boolean execute(CommandSender sender, Command type, String[] args) {
		// Stops here for non-players, so the cast below only runs on a Player.
		if(Command.isNotPlayer(sender, true)) return false;
		
		Player player = (Player)sender;
		
		// A missing second argument leaves an empty name that matches no id, so control falls
		// through to the list.
		String alertName = args.length >= 2 ? args[1].toUpperCase() : "";
		AlertType alertType = null;
		// The loop does not break on a match, so if two ids matched case-insensitively, the later
		// constant would win.
		for(AlertType search : AlertType.values()) {
			if(alertName.equalsIgnoreCase(search.getId())) {
				alertType = search;
			}
		}
		
		if(args.length >= 2 && alertType != null) {
			// The current enabled state is passed as the disabled flag, so an enabled alert is
			// disabled and a disabled one is enabled. The state is then read back for the message.
			alertType.setDisabled(player.getUniqueId(), alertType.isEnabled(player.getUniqueId()));
			boolean enabled = alertType.isEnabled(player.getUniqueId());
			player.sendMessage("§d>---------------------------------------------------<");
			player.sendMessage("");
			player.sendMessage(MessageUtils.formatCenter("§eThe §b" + alertType.getId() + " §ealert is now " + (enabled ? "§a§lENABLED" : "§c§lDISABLED")));
			if(enabled) {
				player.sendMessage(MessageUtils.formatCenter("§eYou will receive this alert again."));
			} else {
				player.sendMessage(MessageUtils.formatCenter("§eYou will no longer receive this alert."));
			}
			player.sendMessage("");
			player.sendMessage(MessageUtils.formatCenter("§7§oType §b§o/mb alert " + alertType.getId() + " §7§oto " + (enabled ? "disable" : "enable")));
			player.sendMessage("");
			player.sendMessage("§d>---------------------------------------------------<");
			return false;
		}
		
		player.sendMessage("§d>---------------------------------------------------<");
		player.sendMessage("");
		// The error line appears only when a name was given but not matched; a bare command shows
		// just the list.
		if(args.length >= 2) player.sendMessage(MessageUtils.formatCenter("§cCould not find the specified alert!"));
		player.sendMessage(MessageUtils.formatCenter("§eHere's the list of available alerts:"));
		player.sendMessage("");
		
		for(AlertType alerts : AlertType.values()) {
			player.sendMessage("§8• §e" + alerts.getId() + " §8- " + (alerts.isEnabled(player.getUniqueId()) ? "§a§lENABLED" : "§c§lDISABLED"));
		}
		
		
		player.sendMessage("");
		player.sendMessage("§d>---------------------------------------------------<");
		
		return false;
	}

}
