/*
 * Turns a PlayerBoxCraftEvent that no listener cancelled into an actual craft: it builds a
 * CraftEvent for the player, box and vault, runs craftBox, then stores it in the player's crafting
 * state.
 */
package com.bellanex.mysteryboxes.events.plugin.BoxCraft;

import com.bellanex.mysteryboxes.core.events.crafting.CraftEvent;
import com.bellanex.mysteryboxes.core.events.crafting.PlayerCrafting;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EventPlayerBoxCraft implements Listener {
	
	// Called every time PlayerBoxCraftEvent is called
	@EventHandler
	public void onPlayerBoxCraft(PlayerBoxCraftEvent e) {
		// If not cancelled
		if (e.isCancelled())
			return;
		
		Player p = e.getPlayer();
		PlayerCrafting playerCrafting = PlayerDataManager.getData(p).getPlayerCrafting();
		
		Box box = e.getBox();
		Vault vault = e.getVault();
		// A null vault ends the handler before any CraftEvent is built; the box is passed on
		// without a null check.
		if (vault == null)
			return;
		
		CraftEvent craftEvent = new CraftEvent(p, box, vault);
		craftEvent.craftBox();
		playerCrafting.setCraftEvent(craftEvent);
	}

}
