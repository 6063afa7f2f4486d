/*
 * Enumerates the external economy backends the economy handler can select.
 */
package com.bellanex.mysteryboxes.handlers.economy;

public enum EconomyAPI {

    VAULT_API,
    TOKEN_MANAGER

}
