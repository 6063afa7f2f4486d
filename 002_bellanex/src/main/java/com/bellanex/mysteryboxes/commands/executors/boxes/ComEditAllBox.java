/*
 * Sets, adds to or subtracts from one box type's count for every player online when the command
 * runs, then reports the amount to the sender. The arguments are checked first: count, numeric
 * amount, then an existing box. Next the online players' data is gathered, and the Command value
 * the executor was called with picks which of the three updates runs. A Command value other than
 * those three changes no counts and sends nothing.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ComEditAllBox implements CommandInterface {

	public boolean execute(CommandSender s, Command c, String[] args) {
		// args[1] is the box and args[2] the amount, so three arguments are needed.
		if (args.length < 3) {
			CommandFeedback.sendMessage(s, "Oops! Some arguments are missing!", c);
			return false;
		}
		// The numeric check runs before parsing, so Integer.parseInt below only sees text already
		// accepted as an integer.
		if (!PluginUtils.isInteger(args[2])) {
			CommandFeedback.sendMessage(s, "The [amount] argument must be a number!", c);
			return false;
		}
		Box b = BoxManager.getBox(args[1]);
		if (b == null) {
			CommandFeedback.sendMessage(s, new String[]{
				"Could not find the specified box!",
				"",
				"§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes"
			});
			return false;
		}
		int amount = Integer.parseInt(args[2]);
		// Only players online now are touched; offline players keep their counts.
		List<PlayerData> onlinePlayers = new ArrayList<PlayerData>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			onlinePlayers.add(PlayerDataManager.getData(p.getUniqueId()));
		}
		switch (c) {
			case SETBOXESALL:
				for (PlayerData p : onlinePlayers) {
					p.setBoxes(b.getId(), amount);
				}
				for (String msg : ConfigParser.getStringList(LanguageValue.BOX_SET_ALL)) {
					s.sendMessage(msg.replace("{AMOUNT}", String.valueOf(amount)));
				}
				break;
			case ADDBOXESALL:
				// Adds to the current count, e.g. 3 boxes plus an amount of 2 gives 5.
				for (PlayerData p : onlinePlayers) {
					p.setBoxes(b.getId(), p.getBoxes(b.getId()) + amount);
				}
				for (String msg : ConfigParser.getStringList(LanguageValue.BOX_ADD_ALL)) {
					s.sendMessage(msg.replace("{AMOUNT}", String.valueOf(amount)));
				}
				break;
			case REMOVEBOXESALL:
				for (PlayerData p : onlinePlayers) {
					// setBoxes stores a count below zero as 0. For example, a player with 2 boxes
					// and an amount of 5 is stored as 0.
					p.setBoxes(b.getId(), p.getBoxes(b.getId()) - amount);
				}
				for (String msg : ConfigParser.getStringList(LanguageValue.BOX_REMOVE_ALL)) {
					s.sendMessage(msg.replace("{AMOUNT}", String.valueOf(amount)));
				}
				break;
			default:
				break;
		}
		return false;
	}

}
