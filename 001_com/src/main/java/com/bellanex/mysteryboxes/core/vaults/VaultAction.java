/*
 * Lists what a vault or a player is currently doing; null means idle.
 */
package com.bellanex.mysteryboxes.core.vaults;

public enum VaultAction {

    VAULT_EDITOR,

    OPENING,

    CRAFTING

}
