/*
 * Holds every loaded vault in one static list, which VaultTask fills and prunes and which is
 * looked up by id or by block. Lookups scan the list in order and return null when nothing
 * matches.
 */
package com.bellanex.mysteryboxes.core.vaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;

public class VaultData {
    /**
     * Throwing here stops any instance from being built, even through reflection.
     */
    private VaultData() { throw new IllegalAccessError("Data Holder Class"); }

    private static final List<Vault> VAULT_LIST = new ArrayList<>();

    public static List<Vault> getList() {
        // The mutable list itself is returned, so callers' additions and removals change the
        // shared state.
        return VAULT_LIST;
    }

    public static Vault getVault(UUID vaultId) {
        for (Vault vault : VAULT_LIST) {
            if (vault.getVaultId().equals(vaultId)) {
                return vault;
            }
        }
        return null;
    }

    /**
     * Compares world and block x, y and z. The first vault in list order that matches is returned.
     */
    public static Vault getVault(Location location) {
        for (Vault vault : VAULT_LIST) {
            boolean isMatchX = vault.getLocation().getBlockX() == location.getBlockX();
            boolean isMatchY = vault.getLocation().getBlockY() == location.getBlockY();
            boolean isMatchZ = vault.getLocation().getBlockZ() == location.getBlockZ();
            // Objects.equals treats two null worlds as equal and never throws.
            boolean isMatchWorld = Objects.equals(vault.getLocation().getWorld(), location.getWorld());
            if (isMatchX && isMatchY && isMatchZ && isMatchWorld) {
                return vault;
            }
        }
        return null;
    }
}
