/*
 * Puts a vault's slot index and its block coordinates and world name into message text, either one
 * string at a time or line by line over a list.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.core.vaults.Vault;

import java.util.ArrayList;
import java.util.List;

public class VaultPlaceholders {
    /**
     * The slot argument is written as given, with no offset. Reading the world name needs the
     * vault's location to have a world.
     */
    public static String parse(Vault vault, int slot, String msg) {
        return msg.replace("{VAULT_INDEX}", String.valueOf(slot)).replace("{VAULT_WORLD}", vault.getLocation().getWorld().getName()).replace("{VAULT_X}", String.valueOf(vault.getLocation().getBlockX())).replace("{VAULT_Y}", String.valueOf(vault.getLocation().getBlockY())).replace("{VAULT_Z}", String.valueOf(vault.getLocation().getBlockZ()));
    }

    /**
     * Returns a new list in the same order as the input. The input list is left as it is.
     */
    public static List<String> parse(Vault data, int index, List<String> list) {
        List<String> insert = new ArrayList<>();
        for (String s : list) {
            insert.add(parse(data, index, s));
        }
        return insert;
    }
}
