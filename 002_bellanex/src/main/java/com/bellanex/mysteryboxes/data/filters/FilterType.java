/*
 * Lists three ownership filters: ALL, OWNED and UNOWNED.
 */
package com.bellanex.mysteryboxes.data.filters;

public enum FilterType {

    ALL,
    OWNED,
    UNOWNED
}
