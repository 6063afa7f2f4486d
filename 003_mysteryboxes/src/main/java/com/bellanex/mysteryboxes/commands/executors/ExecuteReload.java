/*
 * Answers the reload subcommand with a framed notice that reloading is unsupported and the server
 * must be restarted; nothing is reloaded.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import org.bukkit.command.CommandSender;

public class ExecuteReload implements CommandInterface {

	/**
	 * There is no player check, so console senders get the same notice.
	 */
	@Override
	public boolean execute(CommandSender sender, Command type, String[] args) {
		sender.sendMessage("§d>---------------------------------------------------<");
		sender.sendMessage("");
		sender.sendMessage(MessageUtils.formatCenter("§cThe reload command is not supported!"));
		sender.sendMessage(MessageUtils.formatCenter("§cRestart your server in order to apply changes."));
		sender.sendMessage("");
		sender.sendMessage("§d>---------------------------------------------------<");
		return false;
	}

}
