/*
 * Trigger for the vault item shown only while player data is unsynced.
 */
package com.bellanex.mysteryboxes.menus.menus.vault;

public enum VaultTrigger {
    SYNCING_DATA
}
