/*
 * Applies a set, add or remove of one box's count to every player online at the moment of the
 * call, with args [1] box and [2] amount. The whole method runs on the calling thread. A
 * PlayerData is fetched for each online player, each one is changed by the branch that matches the
 * command constant, and one summary message goes to the sender. The shown code neither waits for a
 * sync flag nor calls a save.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteBoxUpdaterAll implements CommandInterface
{
	@Override
	public boolean execute(CommandSender sender, Command command, String[] args)
	{
		// Box and amount sit one index lower than in the single-player command because no player
		// name is given.
		if (args.length < 3)
		{
			CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
			return false;
		}
		if (!PluginUtils.isInteger(args[2]))
		{
			CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", command);
			return false;
		}
		
		Box box = BoxManager.getBox(args[1]);
		if (box == null)
		{
			CommandUtils.sendMessage(sender, new String[] {
					"Could not find the specified box!", "", 
					"§eType §b/mb " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes"});
			return false;
		}
		
		int amount = Integer.parseInt(args[2]);
		
		// The list is built once so each branch only loops over it; with nobody online it stays
		// empty and only the message is sent.
		List<PlayerData> datas = new ArrayList<>();
		for (Player player : Bukkit.getOnlinePlayers())
			datas.add(PlayerDataManager.getData(player.getUniqueId()));
		
		switch(command)
		{
			case SETBOXESALL:
				for (PlayerData data : datas)
					data.setBoxes(box, amount);
				
				// The message fills in only {AMOUNT}, since no single player applies.
				for (String str : ConfigParser.getStringList(LanguageValue.BOX_SET_ALL))
					sender.sendMessage(str.replace("{AMOUNT}", String.valueOf(amount)));
				break;
			// Each player's own count is the base, so holders of 2 and 7 with amount 3 end at 5
			// and 10.
			case ADDBOXESALL:
				for (PlayerData data : datas)
					data.setBoxes(box, (data.getBoxes(box) + amount));
				
				for (String str : ConfigParser.getStringList(LanguageValue.BOX_ADD_ALL))
					sender.sendMessage(str.replace("{AMOUNT}", String.valueOf(amount)));
				break;
			case REMOVEBOXESALL:
				// The same amount is subtracted from every count and the result passed to setBoxes
				// unchanged.
				for (PlayerData data : datas)
					data.setBoxes(box, (data.getBoxes(box) - amount));
				
				for (String str : ConfigParser.getStringList(LanguageValue.BOX_REMOVE_ALL))
					sender.sendMessage(str.replace("{AMOUNT}", String.valueOf(amount)));
				break;
			default:
				break;
		}
		// Returns false on every path, as the other executors here do.
		return false;
	}
}
