package com.bellanex.mysteryboxes.core.economy.banks;

import com.bellanex.mysteryboxes.Depend;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The bank for implementing Vault specific economy functions.
 */

public class VaultBank {

    /**
     * Stays null unless Vault is loaded and an Economy provider is registered when this bank is
     * constructed.
     */
    private Economy economy;

    public VaultBank() {
        if (!Depend.VAULT.isLoaded()) return;

        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return;

        this.economy = rsp.getProvider();
    }

    /**
     * Returns the hooked Vault economy, or null if none is available.
     */
    public Economy getEconomy() {
        return economy;
    }
}
