/*
 * Registers one YAML file per MenuType under the plugin's config/menus folder and saves it right
 * away. A type whose config is already loaded is unregistered first, so the method can be run
 * again.
 */
package com.bellanex.mysteryboxes.config.managers;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.libraries.ConfigAPI;
import com.bellanex.mysteryboxes.menus.MenuType;

public class MenuConfigManager {
	
	/** Registers the config file of every menu type **/
	
	public static void registerFiles() {
		
		for (MenuType mt : MenuType.values()) {
			
			if (mt.getConfig() != null) ConfigAPI.unregisterConfig(mt.getConfigId());
			
			String id = mt.getId(), configId = mt.getConfigId();
			
			ConfigAPI.registerConfig(
					configId, "menu-", id + ".yml", 
					Main.getPlugin().getDataFolder().getPath() + "/config/menus", true, 
					Main.getPlugin());
			
			ConfigAPI.saveConfig(configId);
			
		}
		
	}

}
