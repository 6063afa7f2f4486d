/*
 * Decides once, at construction, whether balances come from an external economy through Vault or
 * stay internal. It then exposes the chosen backend, the status and the Vault wrapper. Callers
 * read getEconomyStatus first and only touch getVaultBank when it reports EXTERNAL.
 */
package com.bellanex.mysteryboxes.handlers.economy;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.handlers.economy.banks.VaultBank;

import java.util.logging.Level;

public class EconomyHandler {

    private EconomyAPI economyAPI;
    private EconomyStatus economyStatus;
    private VaultBank vaultBank;

    /**
     * Starts as INTERNAL and switches to EXTERNAL only once Vault returns an Economy provider, so
     * every early return leaves a usable internal state.
     */
    public EconomyHandler() {
        this.economyStatus = EconomyStatus.INTERNAL;
        this.economyAPI = EconomyAPI.VAULT_API;

        // With the Vault hook turned off in config, vaultBank stays null and nothing is logged.
        if (!ConfigParser.getBoolean(ConfigValue.HOOK_INTO_VAULT)) {
            return;
        }

        switch (economyAPI) {
            case VAULT_API:
                Main.getPlugin().getLogger().log(Level.INFO, "ECONOMY: Hooking into VaultAPI...");
                vaultBank = new VaultBank();
                if (vaultBank.getEconomy() == null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "ECONOMY: Couldn't hook into VaultAPI!");
                    Main.getPlugin().getLogger().log(Level.WARNING, "ECONOMY: External economy support is disabled.");
                    return;
                }
                this.economyStatus = EconomyStatus.EXTERNAL;
                Main.getPlugin().getLogger().log(Level.INFO, "ECONOMY: Successfully hooked into VaultAPI!");
                break;

            // Logs warnings and leaves the status INTERNAL; no bank object is created.
            case TOKEN_MANAGER:
                Main.getPlugin().getLogger().log(Level.WARNING, "ECONOMY: TokenManager is not supported yet!");
                Main.getPlugin().getLogger().log(Level.WARNING, "ECONOMY: External economy support is disabled.");
                break;
        }
    }

    public EconomyAPI getEconomyAPI() {
        return this.economyAPI;
    }

    public EconomyStatus getEconomyStatus() {
        return this.economyStatus;
    }

    public VaultBank getVaultBank() {
        return this.vaultBank;
    }

}
