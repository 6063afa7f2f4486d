/*
 * Enumerates three ownership filter choices, ALL, OWNED and UNOWNED, holding no logic.
 */
package com.bellanex.mysteryboxes.core.filters;

public enum FilterType {

    ALL,
    OWNED,
    UNOWNED
}
