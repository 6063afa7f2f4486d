/*
 * Reads and writes one player's currency through the handler's hooked economy, looking up the
 * player by id on each call. Both methods do nothing while the handler reports INTERNAL:
 * getCurrency returns 0 and setCurrency returns without change.
 */
package com.bellanex.mysteryboxes.core.economy;

import com.bellanex.mysteryboxes.Plugin;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Reads and sets a player's currency through the hooked external economy API.
 */

public class EconomyInjection {

    private UUID playerId;

    public EconomyInjection(UUID player) {
        this.playerId = player;
    }

    public int getCurrency() {
        final OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
        final EconomyHandler handler = Plugin.getEconomyManager();

        if (handler.getEconomyStatus() == EconomyHandler.EconomyStatus.INTERNAL) return 0;

        final EconomyHandler.EconomyAPI api = Objects.requireNonNull(handler.getEconomyAPI());

        if (api == EconomyHandler.EconomyAPI.VAULT_API) {
            // The double balance is cast to int, dropping any fraction: 12.75 reads as 12.
            return (int) handler.getVaultBank().getEconomy().getBalance(player);
        }

        return 0;
    }

    public void setCurrency(int dust) {
        final OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
        final EconomyHandler handler = Plugin.getEconomyManager();

        if (handler.getEconomyStatus() == EconomyHandler.EconomyStatus.INTERNAL) return;

        final EconomyHandler.EconomyAPI api = Objects.requireNonNull(handler.getEconomyAPI());

        if (api == EconomyHandler.EconomyAPI.VAULT_API) {
            // Sets the balance in two steps, withdrawing the amount getCurrency reports and then
            // depositing dust.
            handler.getVaultBank().getEconomy().withdrawPlayer(player, getCurrency());
            handler.getVaultBank().getEconomy().depositPlayer(player, dust);
        }
    }
}
