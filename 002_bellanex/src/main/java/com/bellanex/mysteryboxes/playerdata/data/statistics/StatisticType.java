/*
 * Names the counters PlayerStatistic keeps per player; unset ones read as zero.
 */
package com.bellanex.mysteryboxes.playerdata.data.statistics;

public enum StatisticType {

	MYSTERY_DUST,
	BOXES_OPENED,
	BOXES_CRAFTED,
	GIFTS_SENT,
	GIFTS_RECEIVED
}
