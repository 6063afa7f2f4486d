/*
 * Sets, adds to or subtracts from a single player's gift count for one box type and sends the
 * configured confirmation. Checks run in order: argument count, numeric amount, known box, then a
 * player lookup through Command.getPlayerData. A sync check then queues the full command in
 * CommandQueue, without applying it, while the data is not synced. The Command value picks among
 * setting the gift count to the amount, adding the amount to it, or subtracting it.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import utils.PluginUtils;

public class ComEditGift implements CommandInterface {

	public boolean execute(CommandSender s, Command c, String[] args) {
		// args[1] is the player, args[2] the box and args[3] the amount.
		if (args.length < 4) {
			CommandFeedback.sendMessage(s, "Oops! Some arguments are missing!", c);
			return false;
		}
		if (!PluginUtils.isInteger(args[3])) {
			CommandFeedback.sendMessage(s, "The [amount] argument must be a number!", c);
			return false;
		}
		Box b = BoxManager.getBox(args[2]);
		if (b == null) {
			CommandFeedback.sendMessage(s, new String[]{
				"Could not find the specified box!",
				"",
				"§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes"
			});
			return false;
		}
		int amount = Integer.parseInt(args[3]);
		PlayerData p = Command.getPlayerData(s, args[1]);
		if (p == null) {
			return false;
		}
		OfflinePlayer op = Bukkit.getOfflinePlayer(args[1]);
		String player = op.getName() == null ? "Unknown" : op.getName();
		if (!p.getDataHandler().isSynced()) {
			CommandQueue.addToQueue(p, Lang.PREFIX_NAME.get() + " " + String.join(" ", args));
			Command.sendDataFetch(s);
			return false;
		}
		List<String> display = new ArrayList<String>();
		switch (c) {
			case SETGIFTS:
				p.setGifts(b.getId(), amount);
				display = ConfigParser.getStringList(LanguageValue.GIFTING_SET);
				break;
			case ADDGIFTS:
				p.setGifts(b.getId(), p.getGifts(b.getId()) + amount);
				display = ConfigParser.getStringList(LanguageValue.GIFTING_ADD);
				break;
			case REMOVEGIFTS:
				// Subtracts from the current gift count, e.g. 4 gifts minus 1 stores 3; what a
				// result below zero becomes is left to setGifts.
				p.setGifts(b.getId(), p.getGifts(b.getId()) - amount);
				display = ConfigParser.getStringList(LanguageValue.GIFTING_REMOVE);
				break;
			default:
				break;
		}
		// An unmatched Command value leaves display empty, so nothing is sent.
		for (String msg : display) {
			s.sendMessage(GeneralPlaceholders.translate(p.getPlayerId(), msg).replace("{PLAYER}", player).replace("{AMOUNT}", String.valueOf(amount)));
		}
		return false;
	}

}
