/*
 * Static registry of MenuData kept in a plain list and matched by player id. getData returns the
 * existing entry or appends a new one, so it never returns null.
 */
package com.bellanex.mysteryboxes.playerdata.menus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MenuDataManager {
	
	private static List<MenuData> dataList = new ArrayList<MenuData>();
	
	public static List<MenuData> getDataList() {
		return dataList;
	}
	
	public static MenuData getData(Player player) {
		return getData(player.getUniqueId());
	}
	
	public static MenuData getData(UUID playerId) {
		
		for (MenuData data : dataList) {
			
			if (data.getPlayerId().equals(playerId))
				return data;
			
		}
		
		// The recursive call finds the entry just added on its second pass.
		dataList.add(new MenuData(playerId));
		return getData(playerId);
		
	}
	
	public static void removeData(Player player) {
		removeData(player.getUniqueId());
	}
	
	/**
	 * Removes through the iterator, so every entry with a matching id is dropped without a
	 * ConcurrentModificationException.
	 */
	public static void removeData(UUID playerId) {
		
		Iterator<MenuData> menus = dataList.iterator();
		
		while (menus.hasNext())
			if (menus.next().getPlayerId().equals(playerId))
				menus.remove();
		
	}
	
}
