package com.bellanex.xer.sounds;

/**
 * The menu sounds. Each one is read by SoundAction from the config key
 * "sound-settings.<name>", the name lower-cased with '_' turned into '-', e.g.
 * "sound-settings.purchase-success".
 */
public enum SoundType {

	SUCCESS,
	ERROR,
	NOTIFY,
	SELECT,
	PURCHASE_SUCCESS,
	PURCHASE_FAILED,
	PROGRESS,
	PROGRESS_MAXED,
	CHEST_OPEN

}
