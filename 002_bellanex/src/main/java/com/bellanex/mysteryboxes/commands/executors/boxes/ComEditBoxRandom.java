/*
 * Adds boxes of one randomly chosen type to a single named player, online or offline, and reports
 * the amount to the sender. The target must be known to the server, and an online target's
 * inventory is closed before any change. When the data is unsynced, the whole command goes to
 * CommandQueue instead of being applied. Otherwise one box type is picked uniformly from the
 * registered list. The amount is either the fixed args[2] or one draw from a min;max range.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import utils.PluginUtils;

public class ComEditBoxRandom implements CommandInterface {

	public boolean execute(CommandSender s, Command c, String[] args) {
		if (args.length < 3) {
			CommandFeedback.sendMessage(s, "Oops! Some arguments are missing!", c);
			return false;
		}
		// Needed before the box pick below, since nextInt(0) throws on an empty list.
		if (BoxManager.getList().isEmpty()) {
			CommandFeedback.sendMessage(s, "There are no Mystery Boxes registered!", c);
			return false;
		}
		String player = args[1];
		OfflinePlayer op = Bukkit.getOfflinePlayer(player);
		// Names the server has never seen, neither online nor played before, are rejected.
		if (!op.isOnline() && !op.hasPlayedBefore()) {
			for (String msg : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
				s.sendMessage(msg);
			}
			return false;
		}
		if (op.isOnline() && op.getPlayer() != null) {
			op.getPlayer().closeInventory();
		}
		PlayerData p = PlayerDataManager.getData(op.getUniqueId());
		// This runs before args[2] is parsed, so an unsynced target has the command queued even if
		// the amount text is malformed.
		if (!p.getDataHandler().isSynced()) {
			CommandQueue.addToQueue(p, Lang.PREFIX_NAME.get() + " " + String.join(" ", args));
			Command.sendDataFetch(s);
			return false;
		}
		List<Box> boxes = BoxManager.getList();
		Box b = boxes.get(Plugin.getRandom().nextInt(boxes.size()));
		int amount = 0;
		String argAmount = args[2];
		if (argAmount.contains(";")) {
			String[] sp = argAmount.split(";");
			if (sp.length < 2 || !PluginUtils.isInteger(sp[0]) || !PluginUtils.isInteger(sp[1])) {
				CommandFeedback.sendMessage(s, new String[]{
					"The [range] argument is invalid!",
					"The range must be: min;max"
				}, c);
				return false;
			}
			int min = Integer.parseInt(sp[0]);
			int max = Integer.parseInt(sp[1]);
			// Both bounds must be positive with min not above max; "2;6" passes, "6;2" fails.
			if (min <= 0 || max <= 0 || min > max) {
				CommandFeedback.sendMessage(s, new String[]{
					"The [range] argument is invalid!",
					"The range must be: min;max"
				}, c);
				return false;
			}
			amount = PluginUtils.getRandomInt(min, max);
		} else {
			if (!PluginUtils.isInteger(args[2])) {
				CommandFeedback.sendMessage(s, "The [amount] argument must be a number!", c);
				return false;
			}
			amount = Integer.parseInt(args[2]);
		}
		p.setBoxes(b.getId(), p.getBoxes(b.getId()) + amount);
		for (String msg : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD)) {
			// {PLAYER} shows the name exactly as typed in args[1], not the server's stored name.
			s.sendMessage(msg.replace("{PLAYER}", player).replace("{AMOUNT}", String.valueOf(amount)));
		}
		return false;
	}

}
