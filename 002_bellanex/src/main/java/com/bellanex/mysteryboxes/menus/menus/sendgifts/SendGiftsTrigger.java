package com.bellanex.mysteryboxes.menus.menus.sendgifts;

/**
 * Trigger names for the send-gifts menu's own items.
 */
public enum SendGiftsTrigger {

    /** Trigger: No gifts. Menu: Send gifts */
    NO_GIFTS,

    /** Trigger: Box instance. Menu: Send gifts */
    BOX_INSTANCE,

    /** Trigger: No players. Menu: Send gifts */
    NO_PLAYERS,

    /** Trigger: Receiver instance. Menu: Send gifts */
    RECEIVER_INSTANCE;

}
