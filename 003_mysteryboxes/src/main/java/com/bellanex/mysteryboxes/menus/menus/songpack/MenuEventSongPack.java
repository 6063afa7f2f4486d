/*
 * Declares an empty class with no fields or methods.
 */
package com.bellanex.mysteryboxes.menus.menus.songpack;

public class MenuEventSongPack {
}
