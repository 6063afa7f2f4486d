/*
 * Chooses, once at construction, whether the plugin's currency is kept internally or through an
 * external economy. The status starts INTERNAL and the API is set to VAULT_API. If the Vault hook
 * is enabled in the config, a VaultBank is created and the status becomes EXTERNAL only when it
 * supplies an economy. Callers read the status, API and bank through the getters.
 */
package com.bellanex.mysteryboxes.core.economy;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.files.ConfigValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.economy.banks.VaultBank;

import java.util.logging.Level;

/**
 * Handles the interaction between external economy APIs and the plugin.
 */

public class EconomyHandler {

    private EconomyAPI economyAPI;
    private EconomyStatus economyStatus;

    /**
     * Null when the Vault hook is off; present but holding no economy when hooking fails.
     */
    private VaultBank vaultBank;

    public enum EconomyStatus {
        INTERNAL,
        EXTERNAL
    }

    public enum EconomyAPI {
        VAULT_API,
        TOKEN_MANAGER
    }

    /**
     * Initiates the EconomyHandler and its option state.
     */
    public EconomyHandler() {
        this.economyStatus = EconomyStatus.INTERNAL;

        this.economyAPI = EconomyAPI.VAULT_API;

        // When the config switch is off, the handler stays INTERNAL and no bank is created.
        if (!ConfigParser.getBoolean(ConfigValue.HOOK_INTO_VAULT)) return;

        switch (economyAPI) {
            case VAULT_API:
                Main.getPlugin().getLogger().log(Level.INFO, "[ECONOMY] Hooking into VaultAPI...");

                this.vaultBank = new VaultBank();

                // A bank with no registered economy keeps the status INTERNAL, so callers that
                // check the status first never touch it.
                if (vaultBank.getEconomy() == null) {
                    Main.getPlugin().getLogger().log(Level.WARNING, "[ECONOMY] Couldn't hook into VaultAPI!");
                    Main.getPlugin().getLogger().log(Level.WARNING, "[ECONOMY] External API support is disabled.");
                    return;
                }

                // Set only after an economy provider was found, so EXTERNAL implies
                // getVaultBank().getEconomy() is non-null.
                this.economyStatus = EconomyStatus.EXTERNAL;

                Main.getPlugin().getLogger().log(Level.INFO, "[ECONOMY] Hooked into VaultAPI!");

                break;

            case TOKEN_MANAGER:
                Main.getPlugin().getLogger().log(Level.WARNING, "[ECONOMY] TokenManager is not supported yet!");
                Main.getPlugin().getLogger().log(Level.WARNING, "[ECONOMY] External API support is disabled.");
                break;
        }
    }

    public EconomyStatus getEconomyStatus() {
        return economyStatus;
    }

    public EconomyAPI getEconomyAPI() {
        return economyAPI;
    }

    public VaultBank getVaultBank() {
        return vaultBank;
    }
}
