/*
 * Two display targets, player inventory or menu, passed to and stored by ItemBuilder.
 */
package com.bellanex.mysteryboxes.menus.itembuilder;

public enum ItemDisplay {
    PLAYER, MENU
}
