/*
 * Trigger names for vault manager items: editor toggles and slots.
 */
package com.bellanex.mysteryboxes.menus.menus.admin.vaultmanager;

public enum VaultManagerTrigger {
    EDITOR_DISABLED,
    EDITOR_ENABLED,
    VAULT_SLOT,
    EMPTY_SLOT;
}
