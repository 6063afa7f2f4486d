package com.bellanex.mysteryboxes.playerdata.menus;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Static registry of menu state per player UUID.
 */
public class MenuDataManager {

	/**
	 * computeIfAbsent on a ConcurrentHashMap creates at most one MenuData per id, even under
	 * concurrent calls.
	 */
	private static final Map<UUID, MenuData> DATA_MAP = new ConcurrentHashMap<>();
	
    /**
     * Not instantiable, since all access is static.
     */
    private MenuDataManager() {
    	
    }
    
    /**
     * Gets the menu data belonging to the specified player.  If data does not exist,
     * new data will be generated.
     */
    public static MenuData getData(Player player) {
    	return getData(player.getUniqueId());
    }
    
    /**
     * Gets the menu data belonging to the specified player's unique Id.  If data does
     * not exist, new data will be generated.
     */
    public static MenuData getData(UUID uuid) {
    	// Any lookup creates and stores data, so merely reading registers the id until removeData.
    	return DATA_MAP.computeIfAbsent(uuid, MenuData::new);
    }
    
    /**
     * Removes the menu data belonging to the specified player.
     */
    public static void removeData(Player player) {
    	removeData(player.getUniqueId());
    }
    
    /**
     * Removes the menu data belonging to the specified player's unique Id.
     */
    public static void removeData(UUID uuid) {
    	DATA_MAP.remove(uuid);
    }
}
