/*
 * Decides once, at construction, whether an external economy is available. It fixes the API to
 * Vault, checks the config switch and tries to hook a VaultBank. The status starts as INTERNAL and
 * becomes EXTERNAL only after a hook whose economy is non-null, so callers check getEconomyStatus
 * before they use getVaultBank.
 */
package com.bellanex.mysteryboxes.handlers.economy;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.handlers.economy.banks.VaultBank;

import java.util.logging.Level;

public class EconomyHandler {
	
	private EconomyAPI economyAPI;
	
	/**
	 * Stays INTERNAL when the config switch is off or the Vault hook returns no economy.
	 */
	private EconomyStatus economyStatus = EconomyStatus.INTERNAL;
	
	/**
	 * Null when the config switch is off. When the switch is on it is set even if the hook then
	 * fails.
	 */
	private VaultBank vaultBank;
	
	public EconomyHandler() {
		this.economyAPI = EconomyAPI.VAULT_API;
		
		if(!ConfigParser.getBoolean(ConfigValue.HOOK_INTO_VAULT)) {return;}
		
		switch (this.economyAPI) {
			case VAULT_API:{
				Main.getPlugin().getLogger().log(Level.INFO, "[ECONOMY] Hooking into VaultAPI...");
				
				this.vaultBank = new VaultBank();
				
				if(vaultBank.getEconomy() == null) {
					Main.getPlugin().getLogger().warning("[ECONOMY] Couldn't hook into VaultAPI!");
					Main.getPlugin().getLogger().warning("[ECONOMY] External economy support is disabled.");
					return;
				}
				
				economyStatus = EconomyStatus.EXTERNAL;
				Main.getPlugin().getLogger().log(Level.INFO, "[ECONOMY] Successfully hooked into VaultAPI!");
				break;
			}
			case TOKEN_MANAGER:{
				Main.getPlugin().getLogger().warning("[ECONOMY] TokenManager is not supported yet!");
				Main.getPlugin().getLogger().warning("[ECONOMY] External economy support is disabled.");
				break;
			}
		}
	}
	
	public EconomyAPI getEconomyAPI() {
		return this.economyAPI;
	}
	
	public EconomyStatus getEconomyStatus() {
		return economyStatus;
	}
	
	public VaultBank getVaultBank() {
		return vaultBank;
	}
}
