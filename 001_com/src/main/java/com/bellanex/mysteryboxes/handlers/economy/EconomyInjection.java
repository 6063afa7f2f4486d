/*
 * Reads and overwrites one player's balance through the shared economy handler, looking the player
 * up by UUID as an offline player. While the status is INTERNAL, reads give 0 and writes return
 * without changing anything.
 */
package com.bellanex.mysteryboxes.handlers.economy;

import com.bellanex.mysteryboxes.Plugin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class EconomyInjection {
	
	private UUID playerId;
	
	public EconomyInjection(UUID playerId) {
		this.playerId = playerId;
	}
	
	public int getCurrency() {
		OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
		EconomyHandler economy = Plugin.getEconomyManager();
		
		if(economy.getEconomyStatus() == EconomyStatus.INTERNAL) {
			return 0;
		}
		
		switch (economy.getEconomyAPI()) {
			case VAULT_API:{
				// The double balance is truncated toward zero, so 12.75 reads as 12.
				return (int) economy.getVaultBank().getEconomy().getBalance(player);
			}
			case TOKEN_MANAGER:{
				return 0;
			}
		}
		
		return 0;
	}
	
	public void setCurrency(int value) {
		OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
		EconomyHandler economy = Plugin.getEconomyManager();
		
		if(economy.getEconomyStatus() == EconomyStatus.INTERNAL) {
			return;
		}
		
		switch (economy.getEconomyAPI()) {
			case VAULT_API:{
				// Sets the balance by withdrawing the amount getCurrency reports, then depositing
				// value.
				economy.getVaultBank().getEconomy().withdrawPlayer(player, getCurrency());
				economy.getVaultBank().getEconomy().depositPlayer(player, value);
				break;
			}
			case TOKEN_MANAGER:{
				break;
			}
		}
	}
}
