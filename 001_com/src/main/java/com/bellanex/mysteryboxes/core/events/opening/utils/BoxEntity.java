/*
 * Dresses an ArmorStand as a box. The two enum constants decide where the helmet item comes from:
 * the box settings before the reveal, or the loot's appearance settings after it. updateEntity
 * tags the stand with the plugin's metadata and makes it invisible, silent, invulnerable,
 * non-colliding and free of gravity. Without gravity, the teleported positions used by the
 * animations hold. getFixedEyeLoc gives a particle origin 0.075 below the eye.
 */
package com.bellanex.mysteryboxes.core.events.opening.utils;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.ItemUtils;
import utils.PlayerUtils;
import utils.PluginUtils;

public enum BoxEntity {
	BEFORE_REVEAL, AFTER_REVEAL;
	
	public void updateBox(ArmorStand boxEntity, Box box, Loot loot) {
		// If any argument is null, the helmet is cleared when a stand exists and nothing else
		// happens.
		if (boxEntity == null || box == null || loot == null) {
			if (boxEntity != null) { boxEntity.getEquipment().setHelmet(null); }
			return;
		}
		
		
		Loot.AppearanceSettings appearance = loot.getAppearanceSettings();
		
		
		
		// The base item comes from the type setting. A non-empty head setting replaces it with a
		// parsed head instead.
		ItemStack head = ItemUtils.getItem(this == BEFORE_REVEAL ? box.getBoxSettings().type : appearance.type, 1, true, null, null);
		
		if (!PluginUtils.isEmpty(this == BEFORE_REVEAL ? box.getBoxSettings().head : appearance.head)) {
			head = PlayerUtils.parseHead(this == BEFORE_REVEAL ? box.getBoxSettings().head : appearance.head);
		}
		
		
		ItemMeta itemMeta = head.getItemMeta();
		
		// Custom model data is applied only when the item has meta to hold it.
		if (itemMeta != null) {
			itemMeta.setCustomModelData(this == BEFORE_REVEAL ? box.getBoxSettings().model : appearance.model);
			head.setItemMeta(itemMeta);
		}
		
		boxEntity.getEquipment().setHelmet(head);
	}
	
	
	public static void updateEntity(ArmorStand boxEntity) { updateEntity(boxEntity, null); }
	
	public static void updateEntity(ArmorStand boxEntity, String display) {
	    boxEntity.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
		

	    boxEntity.setSilent(true);			
	    boxEntity.setInvulnerable(true);
	    boxEntity.setVisible(false);
	    boxEntity.setCollidable(false);
	    boxEntity.setGravity(false);
	    boxEntity.setMarker(false);
	    boxEntity.setRemoveWhenFarAway(false);
	    
	    // A name is shown only when display is non-null. The one-argument form passes null and
	    // leaves the name untouched.
	    if (display != null) {
			boxEntity.setCustomName(display);        
			boxEntity.setCustomNameVisible(true);
	    }
	}
	
	
	public static Location getFixedEyeLoc(ArmorStand entity) {
		Location eyeLoc = entity.getEyeLocation();
		eyeLoc.subtract(0, 0.075, 0);
		
		return eyeLoc;
	}
}
