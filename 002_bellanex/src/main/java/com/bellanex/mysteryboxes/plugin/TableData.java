/*
 * Declares four constant names; the enum holds no values or behavior.
 */
package com.bellanex.mysteryboxes.plugin;

public enum TableData {
	MB_PLUGIN,
	SESSION_ID,
	MB_FILE_BOXES,
	MB_FILE_LOOTS
}
