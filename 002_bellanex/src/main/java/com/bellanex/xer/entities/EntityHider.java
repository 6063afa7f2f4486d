package com.bellanex.xer.entities;

import com.bellanex.mysteryboxes.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Hides entities from single players through Bukkit's own entity visibility.
 */
public class EntityHider {

	/**
	 * Bukkit tracks the hiding per plugin, so hiding an entity that is already hidden changes
	 * nothing. The entity stays visible to every other player.
	 */
	public void hideEntity(Player player, Entity entity) {
		player.hideEntity(Main.getPlugin(), entity);
	}

}
