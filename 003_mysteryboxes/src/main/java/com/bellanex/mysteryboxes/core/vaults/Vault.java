/*
 * Holds one vault's id, block location and hologram list, plus two busy flags that other code sets
 * during openings and crafting.
 */
package com.bellanex.mysteryboxes.core.vaults;

import com.bellanex.mysteryboxes.core.vaults.holograms.VaultHologram;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public class Vault {

    private UUID vaultId;
    private Location vaultLoc;

    private List<VaultHologram> vaultHolograms;

    private boolean duringOpening;
    private boolean duringCrafting;

    public Vault(String vaultId, Location vaultLoc) {
        // The id must be a valid UUID string, or UUID.fromString throws IllegalArgumentException.
        this.vaultId = UUID.fromString(vaultId);
        this.vaultLoc = vaultLoc;
        this.vaultHolograms = new ArrayList<>();
    }

    public UUID getVaultId() {
        return vaultId;
    }

    public Location getVaultLoc() {
        // Returns a copy, so callers can shift it without moving the vault.
        return vaultLoc.clone();
    }

    public List<VaultHologram> getVaultHolograms() {
        // The live list is returned, so changes made by callers affect this vault.
        return vaultHolograms;
    }

    public boolean isDuringOpening() {
        return duringOpening;
    }

    public void setDuringOpening(boolean duringOpening) {
        this.duringOpening = duringOpening;
    }

    public boolean isDuringCrafting() {
        return duringCrafting;
    }

    public void setDuringCrafting(boolean duringCrafting) {
        this.duringCrafting = duringCrafting;
    }

}
