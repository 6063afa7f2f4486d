package com.bellanex.mysteryboxes.playerdata.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds cooldown expiry times as epoch milliseconds keyed by id. An absent id reads as 0, which
 * counts as expired.
 */
public class PlayerCooldown {

	private final Map<String, Long> cooldowns;
	
	public PlayerCooldown() {
		cooldowns = new HashMap<>();
	}
	
	/**
	 * Gets the on status for the specified cooldown.
	 */
	public boolean isOn(String cooldownId) {
		// The check is in whole seconds, so a cooldown with under one second left already reads as
		// off.
		return (get(cooldownId, TimeUnit.SECONDS) > 0L);
	}
	
	/**
	 * Gets the time left for the specified cooldown based on the specified unit.
	 */
	public long get(String cooldownId, TimeUnit unit) {
		// The conversion truncates, so 1,500 ms left in SECONDS gives 1. A past expiry gives a
		// negative value, which is clamped to 0.
		long value = unit.convert(this.cooldowns.getOrDefault(cooldownId, 0L) - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		
		if (value < 0L) {
			value = 0L;
		}
		
		return value;
	}
	
	/**
	 * Gets the stored expiry time in milliseconds for the specified cooldown.
	 */
	public long get(String cooldownId) {
		return this.cooldowns.getOrDefault(cooldownId, 0L);
	}
	
	/**
	 * Sets the specified cooldown to be activated.
	 */
	public void set(String cooldownId, TimeUnit unit, long time) {
		// Stores an absolute expiry, so set(id, SECONDS, 30) stores now + 30,000.
		this.cooldowns.put(cooldownId, (System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(time, unit)));
	}
	
	/**
	 * Sets the stored expiry time in milliseconds for the specified cooldown.
	 */
	public void set(String cooldownId, long time) {
		// A negative expiry is clamped to 0, which reads as no cooldown.
		if (time < 0L) {
			time = 0L;
		}
		
		this.cooldowns.put(cooldownId, time);
	}
}
