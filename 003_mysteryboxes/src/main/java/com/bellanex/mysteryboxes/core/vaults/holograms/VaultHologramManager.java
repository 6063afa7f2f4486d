/*
 * Keeps the shared static list of live vault holograms and takes entries out of it. Unregistering
 * detaches a hologram from its vault's list, deletes it in the hologram plugin and drops it from
 * the shared list.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VaultHologramManager {
    private static List<VaultHologram> hologramList = new ArrayList<>();

    public static List<VaultHologram> getHologramList() {
        return hologramList;
    }

    /**
     * Returns a new list, so unregisterHolograms(player) can remove entries from hologramList
     * while iterating.
     */
    public static List<VaultHologram> getHolograms(Player player) {
        List<VaultHologram> vaultHolograms = new ArrayList<>();

        for(VaultHologram vaultHologram : hologramList) {
            if(!vaultHologram.getPlayer().getUniqueId().equals(player.getUniqueId())) continue;
            vaultHolograms.add(vaultHologram);
        }

        return vaultHolograms;
    }

    /**
     * Covers only online players; holograms belonging to offline players are left for the task's
     * cleanup pass.
     */
    public static void unregisterHolograms() {
        for(Player player : Bukkit.getOnlinePlayers()) unregisterHolograms(player);
    }

    public static void unregisterHolograms(Player player) {
        for(VaultHologram vaultHologram : getHolograms(player)) unregisterHologram(vaultHologram);
    }

    public static void unregisterHologram(VaultHologram vaultHologram) {
        vaultHologram.getVault().getVaultHolograms().remove(vaultHologram);
        vaultHologram.remove();
        hologramList.remove(vaultHologram);
    }
}
