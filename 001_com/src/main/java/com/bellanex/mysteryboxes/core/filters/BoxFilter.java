/*
 * Enumerates two box filter choices, SHOW_ALL and MERGE_BOXES, with no logic of its own.
 */
package com.bellanex.mysteryboxes.core.filters;

public enum BoxFilter {

    SHOW_ALL,
    MERGE_BOXES
}
