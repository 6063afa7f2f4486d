package com.bellanex.mysteryboxes.playerdata.data.preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are untyped, and get returns null for an unset type.
 */
public class PlayerPreference {

	private final Map<PreferenceType, Object> preferences;
	
	public PlayerPreference() {
		preferences = new HashMap<>();
	}
	
	/**
	 * Gets the map holding preferences.
	 */
	public Map<PreferenceType, Object> getMap() {
		// Returns the live map, so edits made through it are seen by get.
		return this.preferences;
	}
	
	/**
	 * Gets the object linked to the specified type.
	 */
	public Object get(PreferenceType type) {
		return this.preferences.getOrDefault(type, null);
	}
	
	/**
	 * Sets the object linked to the specified type.
	 */
	public void set(PreferenceType type, Object object) {
		this.preferences.put(type, object);
	}
}
