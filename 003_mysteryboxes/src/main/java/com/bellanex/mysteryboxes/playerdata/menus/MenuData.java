/*
 * Per-player menu state: the open menu object, the current and previous menu types, a keep-data
 * flag, a flag named adjustBoxesToOpen and an owned/unowned filter choice. MenuDataManager creates
 * one per player id on demand, and every field starts unset (null or false). The filter getter
 * maps an unset filter to ALL, so a new entry behaves as unfiltered.
 */
package com.bellanex.mysteryboxes.playerdata.menus;

import com.bellanex.mysteryboxes.menus.MenuInterface;
import com.bellanex.mysteryboxes.menus.MenuType;

import java.util.UUID;

public class MenuData {
	
	private UUID playerId;
	private boolean keepData;
	private MenuInterface menu;
	private MenuType currentType;
	private MenuType previousType;
	public boolean adjustBoxesToOpen;
	
	public MenuData(UUID playerId) {
		this.playerId = playerId;
	}

	public UUID getPlayerId() {
		return playerId;
	}
	
	public boolean isKeepData() {
		return keepData;
	}
	
	public void setKeepData(boolean keepData) {
		this.keepData = keepData;
	}
	
	public MenuInterface getMenu() {
		return menu;
	}
	
	public void setMenu(MenuInterface menu) {
		this.menu = menu;
	}
	
	public MenuType getCurrentType() {
		return currentType;
	}
	
	public void setCurrentType(MenuType currentType) {
		this.currentType = currentType;
	}
	
	public MenuType getPreviousType() {
		return previousType;
	}
	
	public void setPreviousType(MenuType previousType) {
		this.previousType = previousType;
	}
	
	public boolean isAdjustBoxesToOpen() {
		return adjustBoxesToOpen;
	}
	
	public void setAdjustBoxesToOpen(boolean adjustBoxesToOpen) {
		this.adjustBoxesToOpen = adjustBoxesToOpen;
	}
	
	//======================================================================
	
	
	public enum FilterType {
		ALL, OWNED, UNOWNED
	}
	
	private FilterType filterType;
	
	public FilterType getFilterType() {
		// A null filter, whether never set or cleared with setFilterType(null), reads as ALL.
		return filterType == null ? FilterType.ALL : filterType;
	}
	
	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}
	
}
