/*
 * Pairs a rolled loot with an optional fixed reveal state, and works out whether the loot counts
 * as discovered or duplicated for a player and how much dust it gives. getState(player) looks the
 * state up in the player's discovered loots when none was fixed. calculateDustToGive adds the dust
 * collector upgrade bonus as a percentage of the base amount.
 */
package com.bellanex.mysteryboxes.core.events.opening.loots;

import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootReveal;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class LootAcquired
{
	//attr
	private final Loot loot;
	/**
	 * This is null after the one-argument constructor, which makes getState(player) fall through
	 * to the player's data.
	 */
	private final LootReveal state;
	
	//constructors
	public LootAcquired(Loot loot)
	{
		this.loot = loot;
		this.state = null;
	}
	
	public LootAcquired(Loot loot, LootReveal state)
	{
		this.loot = loot;
		this.state = state;
	}

	//getters
	public Loot getLoot() {return this.loot;}
	
	public LootReveal getState() {return this.getState(null);}
	public LootReveal getState(Player player)
	{
		//no duplicates = always discovered
		if (!this.loot.getLootSettings().dropDuplicate)
		{
			// When duplicates are turned off, the loot always reads as discovered, whatever the
			// stored state or player.
			return LootReveal.DISCOVERED;
		}

		//state or defined
		if (this.state != null || player == null)
		{
			// With no player and no stored state, this returns null.
			return this.state;
		}
		
		//check if player as already discover loot
		return (!PlayerDataManager.getData(player).isLootDiscovered(this.loot)) ? LootReveal.DISCOVERED : LootReveal.DUPLICATED;
	}
	
	public long calculateDustToGive(Player player)
	{
		//base value
		int dustToGive = 0;
		
		//duplicate settings and dust
		int base = this.loot.getDuplicateSettings(this.state).dustToGive;
		// Example: base 50 with a 10 percent bonus gives 50*10/100 = 5, so 55 is returned. A base
		// of zero or less returns 0 without looking up the upgrade.
		if (base > 0)
		{
			dustToGive += base;
			
			//bonus
			int bonus = (int) Math.round((dustToGive * this.calculateDustBonus(player)) / 100);
			dustToGive += bonus;
		}
		
		//return total dust
		return dustToGive;
	}
	
	private double calculateDustBonus(Player player)
	{
		//data
		UpgradeData data = UpgradeManager.getData(Upgrade.DUST_COLLECTOR);
		if (data == null)
		{
			return 0;
		}

		//instance
		return data.getInstance().getBonus(player);
	}
}
