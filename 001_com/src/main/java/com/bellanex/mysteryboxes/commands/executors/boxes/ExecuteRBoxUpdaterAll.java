/*
 * Gives every online player a box drawn separately for each of them, with args[1] a fixed amount
 * or a from-to range. The range is validated with the same rules as the single-player random
 * command. The loop then draws a box and, in range mode, a fresh amount for each player, adds it
 * to that player's current count and keeps a running total. Everything runs on the calling thread,
 * and the single message reports the total rather than a per-player amount.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteRBoxUpdaterAll implements CommandInterface
{
	@Override
	public boolean execute(CommandSender sender, Command command, String[] args)
	{
		if (args.length < 2) 
		{
			CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
			return false;
		}
		// Required before the draws below, since an empty list would give nextInt a bound of zero.
		if (BoxManager.getList().isEmpty())
		{
			CommandUtils.sendMessage(sender, "There are no Mystery Boxes registered!", command);
			return false;
		}
		
		List<Box> box = BoxManager.getList();
		// Running total across all players; it stays 0 when nobody is online.
		int boxAmount = 0;
		
		// In range mode amount starts at 0 and is replaced for each player; in fixed mode it keeps
		// the parsed value.
		boolean random = false;
		int amount = 0;
		int from = 0;
		int to = 0;
		
		String arg1 = args[1];
		
		if (arg1.contains("-"))
		{
			String[] range = arg1.split("-");
			
			// The length check rejects input like 4-, which split reduces to one element.
			if ((range.length < 2) || !PluginUtils.isInteger(range[0]) || !PluginUtils.isInteger(range[1]))
			{
				CommandUtils.sendMessage(sender, new String[] { 
						"The [range] argument is invalid!", 
						"The range must be: [number (from)]-[number (to)]"
				}, command);
				return false;
			}
			
			from = Integer.parseInt(range[0]);
			to = Integer.parseInt(range[1]);
			
			// Both ends must be positive with from not above to, so 3-3 passes and 5-2 fails.
			if ((from <= 0) || (to <= 0) || (from > to))
			{
				CommandUtils.sendMessage(sender, new String[] { 
						"The [range] argument is invalid!", 
						"The range must be: [number (from)]-[number (to)]"
				}, command);
				return false;
			}
			
			random = true;
		}
		else
		{
			if (!PluginUtils.isInteger(args[1]))
			{
				CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", command);
				return false;
			}
			amount = Integer.parseInt(args[1]);
		}
		
		for (Player player : Bukkit.getOnlinePlayers())
		{
			// Each player gets an independent uniform draw, so two players may receive different
			// boxes.
			Box randomBox = (Box) box.get(Main.getRandom().nextInt(box.size()));
			
			// With range 1-3 and three players drawing 2, 1 and 3, boxAmount ends at 6.
			amount = (random ? PluginUtils.getRandomInt(from, to) : amount);
			
			boxAmount = boxAmount + amount;
			
			PlayerData playerData = PlayerDataManager.getData(player.getUniqueId());
			
			// Adds to the player's current count of the drawn box rather than replacing it.
			playerData.setBoxes(randomBox, (playerData.getBoxes(randomBox) + amount));
		}
		
		// {AMOUNT} shows the total, e.g. a fixed 2 with five players online shows 10.
		for (String str : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD_ALL))
			sender.sendMessage(str.replace("{AMOUNT}", String.valueOf(boxAmount)));
		// Returns false on every path, as the other executors here do.
		return false;
	}
}
