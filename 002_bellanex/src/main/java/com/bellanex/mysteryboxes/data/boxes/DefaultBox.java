/*
 * Bundled boxes; BoxManager turns their names into default file names.
 */
package com.bellanex.mysteryboxes.data.boxes;

public enum DefaultBox {
    COMMON_BOX,
    HOLIDAY_BOX,
    HALLOWEEN_BOX,
    SUMMER_BOX
}
