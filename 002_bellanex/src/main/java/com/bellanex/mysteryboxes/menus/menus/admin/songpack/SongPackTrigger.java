package com.bellanex.mysteryboxes.menus.menus.admin.songpack;

/**
 * Constant names are used as item NBT "itemTrigger" tag values, so renaming one changes the tag.
 */
public enum SongPackTrigger {
    GENERATE_PACK
}
