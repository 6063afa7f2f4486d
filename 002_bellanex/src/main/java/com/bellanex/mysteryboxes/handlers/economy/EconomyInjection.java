/*
 * Reads and sets one player's balance through the external economy the shared handler selected,
 * and does nothing when the handler reports INTERNAL. Each call looks up the handler and the
 * offline player afresh.
 */
package com.bellanex.mysteryboxes.handlers.economy;

import com.bellanex.mysteryboxes.Plugin;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class EconomyInjection {

    private UUID playerId;

    public EconomyInjection(UUID playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns 0 in internal mode; Vault's double balance is cast to int, which drops the fraction,
     * e.g. 12.75 becomes 12.
     */
    public int getCurrency() {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerId);
        EconomyHandler economyHandler = Plugin.getEconomyHandler();
        if (economyHandler.getEconomyStatus() == EconomyStatus.INTERNAL) {
            return 0;
        }

        switch (Objects.requireNonNull(economyHandler.getEconomyAPI())) {
            case VAULT_API: {
                return (int) economyHandler.getVaultBank().getEconomy().getBalance(offlinePlayer);
            }
        }
        return 0;
    }

    /**
     * Sets an absolute balance by withdrawing the current balance and then depositing amount; with
     * a balance of 50, setCurrency(80) withdraws 50 and deposits 80.
     */
    public void setCurrency(long amount) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerId);
        EconomyHandler economyHandler = Plugin.getEconomyHandler();
        if (economyHandler.getEconomyStatus() == EconomyStatus.INTERNAL) {
            return;
        }

        switch (Objects.requireNonNull(economyHandler.getEconomyAPI())) {
            case VAULT_API: {
                economyHandler.getVaultBank().getEconomy().withdrawPlayer(offlinePlayer, getCurrency());
                economyHandler.getVaultBank().getEconomy().depositPlayer(offlinePlayer, amount);
            }
        }
    }

}
