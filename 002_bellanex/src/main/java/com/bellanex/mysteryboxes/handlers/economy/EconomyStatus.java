/*
 * Marks whether balances are handled internally or through an external economy.
 */
package com.bellanex.mysteryboxes.handlers.economy;

public enum EconomyStatus {

    INTERNAL,
    EXTERNAL

}
