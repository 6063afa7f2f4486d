/*
 * Wraps the Economy service that Vault registers with the Bukkit services manager, leaving it null
 * when Vault isn't loaded or no provider is registered.
 */
package com.bellanex.mysteryboxes.handlers.economy.banks;

import com.bellanex.mysteryboxes.Depend;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultBank {

    private Economy economy;

    public VaultBank() {
        if (!Depend.VAULT.isLoaded()) {
            return;
        }
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider == null) {
            return;
        }
        this.economy = economyProvider.getProvider();
    }

    /**
     * Callers must null-check; a null result means the hook failed.
     */
    public Economy getEconomy() {
        return this.economy;
    }

}
