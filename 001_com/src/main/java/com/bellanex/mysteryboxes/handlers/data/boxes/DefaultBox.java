/*
 * Lists the four default box kinds.
 */
package com.bellanex.mysteryboxes.handlers.data.boxes;

/**
 * The default boxes.
 */
public enum DefaultBox {
    COMMON_BOX,
    HOLIDAY_BOX,
    HALLOWEEN_BOX,
    SUMMER_BOX
}
