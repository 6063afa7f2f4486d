/*
 * Replaces vault placeholders in a line or a list of lines with the vault's list position, its
 * world name and the block coordinates of its location.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.core.vaults.Vault;

import java.util.ArrayList;
import java.util.List;

public class VaultPlaceholders {

    public static String translate(Vault vault, int vaultPosition, String line) {
        return line.replace("{VAULT_INDEX}", String.valueOf(vaultPosition))
          .replace("{VAULT_WORLD}", vault.getVaultLoc().getWorld().getName())
          .replace("{VAULT_X}", String.valueOf(vault.getVaultLoc().getBlockX()))
          .replace("{VAULT_Y}", String.valueOf(vault.getVaultLoc().getBlockY()))
          .replace("{VAULT_Z}", String.valueOf(vault.getVaultLoc().getBlockZ()));
    }

    /**
     * Returns a new list with every line translated and leaves the input untouched.
     */
    public static List<String> translate(Vault vault, int vaultPosition, List<String> list) {
        List<String> cache = new ArrayList<>();
        for (String line : list) {
            line = translate(vault, vaultPosition, line);
            cache.add(line);
        }

        return cache;
    }
}
