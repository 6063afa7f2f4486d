/*
 * Names what a vault or player is currently doing; null stands for no action.
 */
package com.bellanex.mysteryboxes.core.vaults;

public enum VaultAction {
    EDITOR,
    OPENING,
    CRAFTING
}
