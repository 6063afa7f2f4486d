package com.bellanex.mysteryboxes.menus.menus.openboxes;

public enum OpenBoxesTrigger {

    /**
     * Shown only when the player has no boxes available.
     */
    NO_BOXES,

    /**
     *
     * This is the item that represents a box.
     * The entire menu is built around the single item that contains this tag.
     * It clones the item, adds its lore and other changes then displays it in the previously marked slot.
     * This way you can fully set up your looks without worrying about the actual loots/description. This is handled automatically.
     */
    BOX_INSTANCE
}
