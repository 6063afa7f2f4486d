/*
 * Keeps the shared list of loaded vaults and finds entries in it by id or by block location, using
 * a linear scan.
 */
package com.bellanex.mysteryboxes.core.vaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;

public class VaultData {

    /**
     * Throws, so the class is never instantiated and is used only through its static members.
     */
    private VaultData() {
        throw new IllegalAccessError("Data Holder Class");
    }

    /**
     * VaultTask fills and prunes this list on each run from the vault data file; getList hands out
     * the live list.
     */
    private static final List<Vault> VAULT_LIST = new ArrayList<>();

    public static List<Vault> getList() {
        return VAULT_LIST;
    }

    /**
     * Returns null when no vault has the id.
     */
    public static Vault getVault(final UUID vaultId) {
        for (final Vault vault : VAULT_LIST) {
            if (!vault.getVaultId().equals(vaultId)) continue;
            return vault;
        }
        return null;
    }

    /**
     * Matches on world and block x, y and z. The first matching vault in
     * list order wins.
     */
    public static Vault getVault(final Location vaultLoc) {
        for (final Vault vault : VAULT_LIST) {
            final boolean blockX = vault.getVaultLoc().getBlockX() == vaultLoc.getBlockX();
            final boolean blockY = vault.getVaultLoc().getBlockY() == vaultLoc.getBlockY();
            final boolean blockZ = vault.getVaultLoc().getBlockZ() == vaultLoc.getBlockZ();
            // Objects.equals lets two null worlds match instead of throwing.
            final boolean world = Objects.equals(vault.getVaultLoc().getWorld(), vaultLoc.getWorld());
            if (!world || !blockX || !blockY || !blockZ) continue;
            return vault;
        }
        return null;
    }

}
