/*
 * Declares no constants, so the only possible PreferenceType reference is null.
 */
package com.bellanex.mysteryboxes.playerdata.data.preferences;

public enum PreferenceType {
	;
}
