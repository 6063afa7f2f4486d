/*
 * Adds an amount of one randomly chosen registered box to a single player, with args [1] player
 * name and [2] either a fixed number or a range written from-to. The player is resolved from the
 * online list or through PlayerIdentifier by name. The box is drawn uniformly from BoxManager's
 * list, and the amount is parsed or drawn, all on the calling thread. An async task then waits up
 * to five seconds for the data to sync. It adds to the current count, reports with {PLAYER} and
 * {AMOUNT}, and saves only when the player is offline.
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
import com.bellanex.mysteryboxes.playerdata.player.PlayerIdentifier;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ExecuteRBoxUpdater implements CommandInterface
{
	@Override
	public boolean execute(CommandSender sender, Command command, String[] args)
	{		
		// Three elements are needed because args[2] holds the amount or range.
		if (args.length < 3) 
		{
			CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
			return false;
		}
		// Must come before the draw below, since an empty list would give nextInt a bound of zero.
		if (BoxManager.getList().isEmpty())
		{
			CommandUtils.sendMessage(sender, "There are no Mystery Boxes registered!", command);
			return false;
		}
		
		String playerName = args[1];
		Player player = Bukkit.getPlayer(playerName);
		
		// A name is accepted if the player is online or PlayerIdentifier has an id for it;
		// otherwise every not-found line is sent.
		if (player == null && PlayerIdentifier.getId(playerName) == null)
		{
			for (String str : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND))
				sender.sendMessage(str);
			return false;
		}
		
		if (player != null)
		{
			playerName = player.getName();
			player.closeInventory();
		}
		
		// When offline, the id is looked up again by name; the check above already ensured it
		// exists.
		PlayerData playerData = PlayerDataManager.getData(player != null ? player.getUniqueId() : PlayerIdentifier.getId(playerName));
		
		List<Box> boxes = BoxManager.getList();
		// The box is drawn before the amount is parsed, so a bad amount still consumes a draw.
		Box randomBox = (Box) boxes.get(Main.getRandom().nextInt(boxes.size()));
		
		int amount;
		String arg2 = args[2];
		
		// A dash selects range mode, so 2-5 splits into from 2 and to 5.
		if (arg2.contains("-"))
		{
			String[] range = arg2.split("-");
			
			// The length check catches input like 4-, where split drops the trailing empty part
			// and leaves one element.
			if ((range.length < 2) || !PluginUtils.isInteger(range[0]) || !PluginUtils.isInteger(range[1]))
			{
				CommandUtils.sendMessage(sender, new String[] { 
						"The [range] argument is invalid!", 
						"The range must be: [number (from)]-[number (to)]"
				}, command);
				return false;
			}
			
			int from = Integer.parseInt(range[0]);
			int to = Integer.parseInt(range[1]);
			
			// Both ends must be positive and ordered: 3-3 passes, while 5-2 and 0-4 are rejected.
			if ((from <= 0) || (to <= 0) || (from > to))
			{
				CommandUtils.sendMessage(sender, new String[] { 
						"The [range] argument is invalid!", 
						"The range must be: [number (from)]-[number (to)]"
				}, command);
				return false;
			}
			
			// Only this branch draws a value; it comes from PluginUtils.getRandomInt over the
			// checked bounds.
			amount = PluginUtils.getRandomInt(from, to);
		}
		else
		{
			if (!PluginUtils.isInteger(args[2]))
			{
				CommandUtils.sendMessage(sender, "The [amount] argument must be a number!", command);
				return false;
			}
			amount = Integer.parseInt(args[2]);
		}
		
		// Final copies let the lambda capture the chosen amount and display name.
		final int addedAmount = amount;
		final String shownName = playerName;
		final long begin = System.currentTimeMillis();
		
		if (!playerData.isDataSynced())
			CommandUtils.sendDataFetchStart(sender);
		
		// Waits off the main thread for the data, as ExecuteBoxUpdater does, so the boxes are added
		// to the synced count.
		Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () ->
		{
			// The timeout is checked before the sync flag, so already-synced data leaves after one
			// pass.
			do
			{
				if (System.currentTimeMillis() - begin >= 5000)
				{
					CommandUtils.sendDataFetchFail(sender);
					return;
				}
			}
			while (!playerData.isDataSynced());
			
			// Adds to what the player already holds of that box, e.g. 4 held plus a drawn 3 stores
			// 7.
			playerData.setBoxes(randomBox, (playerData.getBoxes(randomBox) + addedAmount));
			
			for (String str : ConfigParser.getStringList(LanguageValue.BOX_RANDOM_ADD))
				sender.sendMessage(str.replace("{PLAYER}", shownName).replace("{AMOUNT}", String.valueOf(addedAmount)));
			
			// An online player's data is saved by the data task, an offline player's only here.
			if (player == null)
				PlayerDataManager.saveData(playerData, true, true);
		});
		// Returns false on every path; the result is reported from the task.
		return false;
	}
}
