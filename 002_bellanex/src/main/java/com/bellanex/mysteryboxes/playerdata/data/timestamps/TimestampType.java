/*
 * Names the events PlayerTimestamp records per player; unset ones read as zero.
 */
package com.bellanex.mysteryboxes.playerdata.data.timestamps;

public enum TimestampType {

	BOX_OPEN,
	BOX_CRAFT,
	GIFT_SENT,
	GIFT_RECEIVED
}
