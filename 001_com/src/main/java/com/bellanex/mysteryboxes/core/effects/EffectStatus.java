/*
 * Result of an effect's settings check: VALID or INVALID.
 */
package com.bellanex.mysteryboxes.core.effects;

public enum EffectStatus {
	
	VALID,
	INVALID;
	
	EffectStatus() {}

}
