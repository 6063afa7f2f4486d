package com.bellanex.mysteryboxes.playerdata.menus;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.filters.FilterType;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuBuilder;

import java.util.Arrays;
import java.util.UUID;

/**
 * Object that holds player data for menus.
 */
public class MenuData {
	
	private UUID playerId;
	private boolean keepData;
	
	private MenuBuilder menu;
	private Menu currentType;
	
	private FilterType filterType;
	public boolean adjustBoxes;
	
	/**
	 * Only the id is set here. The menu, type and filter start as null.
	 */
	public MenuData(UUID playerId) {
		this.playerId = playerId;
	}
	
	/**
	 * Gets the player's unique Id.
	 */
	public UUID getPlayerId() {
		return this.playerId;
	}
	
	/**
	 * Gets the keep-data status.
	 */
	public boolean isKeepData() {
		return this.keepData;
	}
	
	/**
	 * Sets the keep-data status.
	 */
	public void setKeepData(boolean keepData) {
		this.keepData = keepData;
	}
	
	/**
	 * Gets the menu builder currently in use.
	 */
	public MenuBuilder getMenu() {
		return this.menu;
	}
	
	/**
	 * Sets the menu builder currently in use.
	 */
	public void setMenu(MenuBuilder menu) {
		this.menu = menu;
	}
	
	/**
	 * Gets the current menu type.
	 */
	public Menu getCurrentType() {
		return this.currentType;
	}

	/**
	 * Sets the current menu type.
	 */
	public void setCurrentType(Menu currentType) {
		this.currentType = currentType;
	}

	/**
	 * Gets the filter type that is currently in use, falling back to the configured
	 * default filter and then to the unowned filter.
	 */
	public FilterType getFilterType() {
		// The configured default is re-read on every call and matched by name, ignoring case. An
		// unknown name gives null.
		FilterType value = Arrays.stream(FilterType.values())
				.filter(e -> e.name().equalsIgnoreCase(ConfigParser.getString(ConfigValue.DEFAULT_FILTER)))
				.findFirst().orElse(null);
		
		// This only fills an unset filter, so a filter chosen with setFilterType is kept. Once it
		// is stored, later config changes no longer apply.
		if (this.filterType == null && value != null) {
			this.filterType = value;
		}
		
		// UNOWNED is the last fallback when the config names no known filter type.
		return (this.filterType == null) ? FilterType.UNOWNED : this.filterType;
	}

	/**
	 * Sets the filter type that is currently in use.
	 */
	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}

	/**
	 * Gets the adjust-boxes status.
	 */
	public boolean isAdjustBoxes() {
		return this.adjustBoxes;
	}

	/**
	 * Sets the adjust-boxes status.
	 */
	public void setAdjustBoxes(boolean adjustBoxes) {
		this.adjustBoxes = adjustBoxes;
	}
}
