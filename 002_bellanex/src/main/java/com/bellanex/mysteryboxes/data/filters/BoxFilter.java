/*
 * Lists the two box filter modes, SHOW_ALL and MERGE_BOXES.
 */
package com.bellanex.mysteryboxes.data.filters;

public enum BoxFilter {

    SHOW_ALL,
    MERGE_BOXES
}
