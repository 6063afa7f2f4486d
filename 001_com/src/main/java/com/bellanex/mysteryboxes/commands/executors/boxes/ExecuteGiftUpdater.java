/*
 * Changes one player's gift count for a named box, with args [1] player, [2] box and [3] amount;
 * the command constant selects set, add or remove. Validation, the box lookup and resolving the
 * player's data happen on the calling thread. The data change runs in an async task. That task
 * first loops until the data reports synced, giving up with a failure notice after five seconds.
 * It then updates the gifts, sends placeholder-filled language lines and saves only for a player
 * who is not online.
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
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteGiftUpdater implements CommandInterface
{
	@Override
	public boolean execute(CommandSender sender, Command command, String[] args)
	{		
		// Four elements are needed because args[3] is the highest index read.
		if (args.length < 4)
		{
			CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
			return false;
		}
		if (!PluginUtils.isInteger(args[3]))
		{
			CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", command);
			return false;
		}
		
		final Box box = BoxManager.getBox(args[2]);
		if (box == null)
		{
			CommandUtils.sendMessage(sender, new String[] {
					"Could not find the specified box!", "", 
					"§eType §b/mb " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes"});
			return false;
		}	
		
		int amount = Integer.parseInt(args[3]);
		
		// A null result ends the command with no further output from this method.
		final PlayerData playerData = CommandUtils.getPlayerData(sender, args[1]);
		if (playerData == null)
			return false;
		
		// Looked up by the data's id; null means offline, which both picks the typed name for
		// display and triggers the save below.
		Player player = Bukkit.getPlayer(playerData.getPlayerId());
		final String playerName = player != null ? player.getName() : args[1];
		
		// The timeout start is fixed here, before the task is queued.
		final long begin = System.currentTimeMillis();
		
		// The fetch-start notice appears only when the data is not yet synced.
		if (!playerData.isDataSynced())
			CommandUtils.sendDataFetchStart(sender);
		
		Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () ->
		{
			// wait for the data to be synced, give up after 5 seconds
			do
			{
				// Checked before the flag on every pass, so synced data exits after one check and
				// unsynced data gets five seconds from begin.
				if (System.currentTimeMillis() - begin >= 5000)
				{
					CommandUtils.sendDataFetchFail(sender);
					return;
				}
			}
			while (!playerData.isDataSynced());
			// Left empty when the command is none of the three gift cases, so no lines are sent.
			List<String> message = new ArrayList<>();
			
			switch (command)
			{
				case SETGIFTS:
					playerData.setGifts(box, amount);
					message = ConfigParser.getStringList(LanguageValue.GIFTING_SET);
					break;
				case ADDGIFTS:
					// Add and remove work from the current gift count: 4 held and amount 2 gives 6
					// for ADDGIFTS and 2 for REMOVEGIFTS.
					playerData.setGifts(box, playerData.getGifts(box) + amount);
					message = ConfigParser.getStringList(LanguageValue.GIFTING_ADD);
					break;
				case REMOVEGIFTS:
					playerData.setGifts(box, playerData.getGifts(box) - amount);
					message = ConfigParser.getStringList(LanguageValue.GIFTING_REMOVE);
					break;
				default:
					break;
			}
			
			// Generic placeholders are translated for the player's id before {PLAYER} and {AMOUNT}
			// are swapped in.
			for (String str : message)
				sender.sendMessage(GeneralPlaceholders.translate(playerData.getPlayerId(), str)
						.replace("{PLAYER}", playerName)
						.replace("{AMOUNT}", String.valueOf(amount)));
			
			// Saving is tied to the player being offline when the command was run.
			if (player == null)
				PlayerDataManager.saveData(playerData, true, true);
		});
		// Returns false on every path, whether or not the task was scheduled.
		return false;
	}
}
