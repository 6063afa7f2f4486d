package com.bellanex.mysteryboxes.core.events.opening.loots;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.events.BoxUtils;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.loots.HistoryData;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootReveal;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.placeholders.GeneralPlaceholders;
import com.bellanex.mysteryboxes.libraries.RandomCollection;
import com.bellanex.mysteryboxes.playerdata.data.statistics.StatisticType;
import com.bellanex.mysteryboxes.playerdata.data.timestamps.TimestampType;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class LootHandler
{
	//attr
	private static final String DISCOVER_PLACEHOLDER = "discoverPlaceholder=" + "NULL";
	private static final String DUPLICATE_PLACEHOLDER = "duplicatePlaceholder=" + "NULL";
	private static final String COMPENSATION_PLACEHOLDER = "compensationPlaceholder=" + "NULL";
	
	//public statics
	
	//pick random loots depending on box settings
	public static List<Loot> rollRandomLoots(Object obj, Box box, int count)
	{
		List<Loot> loots = new ArrayList<Loot>();
		
		//get valid loots
		List<Loot> validLoots = new ArrayList<Loot>(box.getLoots().keySet());
		// An empty box returns an empty list even when count > 0.
		if (validLoots.isEmpty()) {return validLoots;}
		
		//get treasure hunter bonus
		double bonus = 0;
		UpgradeData upgrade = UpgradeManager.getData(Upgrade.TREASURE_HUNTER);
		if (upgrade != null)
		{
			bonus = upgrade.getInstance().getBonus(obj);
		}
		
		//get winner loots
		RandomCollection<Loot> weightedLoots = new RandomCollection<Loot>();
		for (Loot loot : validLoots)
		{
			//add winner loot depending on chances
			boolean valuable = loot.getLootSettings().valuable;
			double chances = box.getLoots().get(loot);
			// Only valuable loots get the percentage bonus, e.g. chance 10 with bonus 50 gives 15,
			// so their odds rise relative to the others.
			if (valuable) {chances = chances + ((chances * bonus) / 100);}
			weightedLoots.add(chances, loot);
		}
		
		//add count loots
		for (int i = 0; i < count; i++)
		{
			loots.add(weightedLoots.next());
		}
		
		//return all loots
		return loots;
	}
	
	//loot system
	@SuppressWarnings("deprecation")
	public static void claimLoot(Player player, 
			OpenEvent openEvent, 
			Box box, 
			LootAcquired lootAcquired,
			ArmorStand armorStand)
	{
		//get player data and loot
		PlayerData playerData = PlayerDataManager.getData(player);
		Loot loot = lootAcquired.getLoot();
		
		//effects
		BoxUtils.playEffects(player, openEvent, loot, armorStand);
		BoxUtils.playSounds(player, armorStand, loot);
		BoxUtils.playFireworks(player, armorStand, loot);
		
		//broadcasts
		LootHandler.lootBroadcasts(player, box, lootAcquired);
		
		//commands
		LootHandler.lootCommands(player, box, lootAcquired);
		
		//data
		playerData.getStatistics().set(StatisticType.BOXES_OPENED, playerData.getStatistics().get(StatisticType.BOXES_OPENED) + 1);
		playerData.getTimestamps().set(TimestampType.BOX_OPEN, System.currentTimeMillis());
		
		//dust
		Long dustToGive = lootAcquired.calculateDustToGive(player);
		if (dustToGive > 0)
		{
			// The dust is a long but is narrowed to int when added.
			playerData.setDust(playerData.getDust() + dustToGive.intValue());
		}
		
		//history 
		String lootName = loot.getLootSettings().name;
		// The history keeps the loot name with the dust amount already filled in.
		lootName = lootName.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
		
		HistoryData historyData = new HistoryData(playerData);
		historyData.setLootName(lootName);
		historyData.setBoxName(box.getBoxSettings().name);
		
		playerData.getHistoryList().add(historyData);
		
		//remove 1 box
		if (playerData.getBoxes(box.getId()) > 0)
		{
			playerData.setBoxes(box.getId(), playerData.getBoxes(box.getId()) - 1);
		}
		
		//add to discovered loots
		playerData.getLootDiscovered().add(loot);
	}
	
	public static void lootMessages(Player player, Box box, List<LootAcquired> allLoots)
	{
		//get placeholders from language file
		String discover = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DISCOVER);
		// A missing language value falls back to a fixed marker string rather than null.
		discover = (discover != null) ? discover : DISCOVER_PLACEHOLDER;
		
		String duplicate = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_DUPLICATE);
		duplicate = (duplicate != null) ? duplicate : DUPLICATE_PLACEHOLDER;

		String compensation = ConfigParser.getString(LanguageValue.LOOT_PLACEHOLDER_COMPENSATION);
		compensation = (compensation != null) ? compensation : COMPENSATION_PLACEHOLDER;
		
		//separate single or multi
		LanguageValue typeValue = (allLoots.size() == 1) ? LanguageValue.LOOT_MESSAGES_SINGLE : LanguageValue.LOOT_MESSAGES_MULTIPLE;
		List<String> lootMessages = ConfigParser.getStringList(typeValue);
		
		//send loot messages for each loots
		String lootPlaceholder = "{LOOT_PLACEHOLDER}";
		Boolean compensateDust = false;
		// This is reset for each template line that holds the placeholder, so it sums duplicate
		// dust once over all loots.
		long dustToGive = 0L;
		List<String> allMessages = new ArrayList<String>(lootMessages.size());
		
		for (String lootMessage : lootMessages)
		{
			//if message not containing placeholder : continue
			if (!lootMessage.contains(lootPlaceholder))
			{
				allMessages.add(lootMessage);
				continue;
			}
			
			//iterate all loots and replace placeholder
			dustToGive = 0L;
			for (LootAcquired lootAcquired : allLoots)
			{
				// This is the same state buildLootLine uses, so the line text and the compensation
				// agree.
				LootReveal state = lootAcquired.getState(player);
				long lootDust = lootAcquired.calculateDustToGive(player);
				
				//if duplicate
				if (state == LootReveal.DUPLICATED)
				{
					//add to dust and say compensated
					compensateDust = true;
					dustToGive += lootDust;
				}
				
				//build
				String oneMessage = buildLootLine(player, box, lootAcquired, lootDust, lootMessage, lootPlaceholder, discover, duplicate);
				allMessages.add(oneMessage);
			}
			
			//add compensation
			if (compensateDust)
			{
				// The compensation line reuses the template line with the placeholder swapped, and
				// is added after that line's loot lines.
				String compensateMsg = lootMessage.replace(lootPlaceholder, compensation);
				allMessages.add(compensateMsg);
				compensateDust = false;				
			}
		}
		
		//send to player
		for (String msg : allMessages)
		{
			//send message
			msg = GeneralPlaceholders.translate(player, box, msg);
			// Loot lines already hold their own dust value; only lines still holding the token,
			// such as the compensation line, get the total duplicate dust.
			msg = msg.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
			player.sendMessage(msg);
		}
	}

	private static String buildLootLine(Player player, Box box, LootAcquired lootAcquired, long dustToGive, String lootMessage, String lootPlaceholder, String discover, String duplicate)
	{
		//translate with params
		LootReveal state = lootAcquired.getState(player);
		boolean discovered = (state == LootReveal.DISCOVERED);
		
		//replace placeholder with state
		StringBuilder builder = new StringBuilder(lootMessage);
		// Only the first occurrence is replaced; callers pass lines that contain the placeholder,
		// so indexOf is never -1 here.
		builder.replace(lootMessage.indexOf(lootPlaceholder), lootMessage.indexOf(lootPlaceholder) + lootPlaceholder.length(), (discovered ? discover : duplicate));
		lootMessage = builder.toString();

		//translate
		lootMessage = GeneralPlaceholders.translate(player, box, lootAcquired.getLoot(), lootMessage);
		lootMessage = lootMessage.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
		return lootMessage;
	}
	
	public static void lootBroadcasts(Player player, Box box, LootAcquired lootAcquired)
	{
		//get loot and state
		Loot loot = lootAcquired.getLoot();
		LootReveal state = lootAcquired.getState(player);
		long dustToGive = lootAcquired.calculateDustToGive(player);
		
		//for each broadcasts
		for (String broadcast : loot.getBroadcastsSettings(state).broadcasts)
		{
			//replace placeholder
			broadcast = GeneralPlaceholders.translate(player, box, loot, broadcast);
			
			//send and replace dust
			for (Player listener : Bukkit.getOnlinePlayers())
			{
				// The opening player does not receive their own broadcast.
				if (listener == player) {continue;}
				
				broadcast = broadcast.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
				listener.sendMessage(broadcast);
			}
		}
	}
	
	public static void lootCommands(Player player, Box box, LootAcquired lootAcquired)
	{
		//get loot and state
		Loot loot = lootAcquired.getLoot();
		LootReveal state = lootAcquired.getState(player);
		long dustToGive = lootAcquired.calculateDustToGive(player);
		
		//for each commands
		Loot.CommandsSettings set = loot.getCommandsSettings(state);
		boolean asPlayer = set.asPlayer;
		
		//execute commands
		for (String command : set.commands)
		{
			//translate placeholders and replace dust
			command = GeneralPlaceholders.translate(player, box, loot, command);
			command = command.replace("{DUST_TO_GIVE}", String.valueOf(dustToGive));
			
			//execute depending on type
			if (asPlayer)
			{
				player.performCommand(command);
			}
			else
			{
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}
		}	
	}
}
