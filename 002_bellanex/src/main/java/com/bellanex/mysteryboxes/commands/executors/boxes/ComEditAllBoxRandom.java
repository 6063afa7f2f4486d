/*
 * Gives every online player some boxes of a randomly chosen type, then reports the grand total to
 * the sender. args[1] is either a fixed amount or a min;max range. Each player gets an independent
 * box pick, and in range mode an independent amount.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ComEditAllBoxRandom implements CommandInterface {

	public boolean execute(CommandSender s, Command c, String[] args) {
		if (args.length < 2) {
			CommandFeedback.sendMessage(s, "Oops! Some arguments are missing!", c);
			return false;
		}
		// Must stay before the loop: Random.nextInt(0) throws, so an empty box list would fail at
		// the first player.
		if (BoxManager.getList().isEmpty()) {
			CommandFeedback.sendMessage(s, "There are no Mystery Boxes registered!", c);
			return false;
		}
		List<Box> boxes = BoxManager.getList();
		int amount = 0;
		int total = 0;
		boolean range = false;
		int min = 0;
		int max = 0;
		String argAmount = args[1];
		if (argAmount.contains(";")) {
			String[] sp = argAmount.split(";");
			// String.split drops trailing empty parts, so an input like "5;" yields one part and
			// is rejected here.
			if (sp.length < 2 || !PluginUtils.isInteger(sp[0]) || !PluginUtils.isInteger(sp[1])) {
				CommandFeedback.sendMessage(s, new String[]{
					"The [range] argument is invalid!",
					"The range must be: min;max"
				}, c);
				return false;
			}
			min = Integer.parseInt(sp[0]);
			max = Integer.parseInt(sp[1]);
			// Both bounds must be positive and ordered, so "3;3" passes while "0;4" and "5;2"
			// fail.
			if (min <= 0 || max <= 0 || min > max) {
				CommandFeedback.sendMessage(s, new String[]{
					"The [range] argument is invalid!",
					"The range must be: min;max"
				}, c);
				return false;
			}
			range = true;
		} else {
			if (!PluginUtils.isInteger(args[1])) {
				CommandFeedback.sendMessage(s, "The [amount] argument must be a number!", c);
				return false;
			}
			amount = Integer.parseInt(args[1]);
		}
		for (Player p : Bukkit.getOnlinePlayers()) {
			Box b = boxes.get(Plugin.getRandom().nextInt(boxes.size()));
			// In range mode a new amount is drawn per player and summed into total; e.g. draws of
			// 3, 5 and 2 for three players report 10. With a fixed amount the total is that amount
			// times the number of online players, or 0 if none are online.
			amount = range ? PluginUtils.getRandomInt(min, max) : amount;
			total += amount;
			PlayerData pd = PlayerDataManager.getData(p.getUniqueId());
			pd.setBoxes(b.getId(), pd.getBoxes(b.getId()) + amount);
		}
		for (String msg : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD_ALL)) {
			s.sendMessage(msg.replace("{AMOUNT}", String.valueOf(total)));
		}
		return false;
	}

}
