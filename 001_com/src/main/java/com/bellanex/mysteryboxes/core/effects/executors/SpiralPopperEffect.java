/*
 * Works like the confetti effect but runs every 2 ticks and drops two items per run. The two items
 * are thrown in mirrored horizontal directions along a turning spiral. Items spawn for duration ×
 * 10 runs and are all removed on run (duration + 4) × 10. Status turns INVALID when an enabled
 * effect has duration 0 or an unmatched item type, or when reading throws.
 */
package com.bellanex.mysteryboxes.core.effects.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.effects.EffectStatus;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SpiralPopperEffect {
	
	public boolean enabled;
	public int duration;
	public Material itemType;
	public boolean itemGlow;
	
	private EffectStatus status;
	
	public SpiralPopperEffect(FileConfiguration effectsConfig, LootReveal lootReveal) {
		try {
			String effectPath = "effects-settings." 
					+ ((lootReveal == LootReveal.DISCOVERED) ? "loot-discovered" : "loot-duplicated");
			
			String effectNamePath = effectPath + ".spiral-popper-effect.";
			this.enabled = effectsConfig.getBoolean(effectNamePath + "enabled");
			this.duration = effectsConfig.getInt(effectNamePath + "duration");
			this.itemGlow = effectsConfig.getBoolean(effectNamePath + "item-glow");
			String itemType = effectsConfig.getString(effectNamePath + "item-type");
			// An unknown name yields null here, which marks an enabled effect INVALID below.
			if(itemType != null) this.itemType = Material.matchMaterial(itemType);
			this.status = EffectStatus.VALID;
			
			// With duration 0, no run would pass the spawning check.
			if(this.enabled && (this.duration == 0 || this.itemType == null)) {
				this.status = EffectStatus.INVALID;
			}
		}catch(Exception e) {
			this.status = EffectStatus.INVALID;
		}
	}
	
	public EffectStatus getStatus() {
		return this.status;
	}
	
	public void playEffect(Location location) {
		BukkitRunnable runnable = new BukkitRunnable() {
			
			int effectStep = 0;
			int stayStep = 0;
			
			int pitch = 0;
			int yaw = 0;
			
			ItemStack itemStack = new ItemStack(itemType);
			List<Item> items = new ArrayList<>();

			@Override
			public void run() {
				
				this.stayStep++;
				
				//Remove items, cancel task.
				if(this.stayStep == (duration + 4) * 10) {
					for(Item items : this.items) {
						items.remove();
					}
					this.cancel();
					return;
				}
				
				this.effectStep++;
				//Stop spawning items.
				if(this.effectStep > duration * 10) return;
				
				if(itemGlow) itemStack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
				Item item1 = location.getWorld().dropItem(location, itemStack);
				item1.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
				this.items.add(item1);
				
				Item item2 = location.getWorld().dropItem(location, itemStack);
				item2.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
				this.items.add(item2);
				
				// The clone keeps the shared location's pitch and yaw unchanged.
				Location loc = location.clone();
				loc.setPitch(this.pitch);
				loc.setYaw(this.yaw);
				// The first run aims at pitch 0, the next at -5, and so on; yaw falls 20 degrees
				// per run, closing a circle every 18 runs.
				this.pitch -= 5;
				this.yaw -= 20;
				// getDirection is a unit vector, so each item leaves at speed 0.35.
				Vector vec = loc.getDirection().multiply(0.35);
				item1.setVelocity(vec);
				// Negating x and z while keeping y sends the second item opposite the first
				// horizontally, at the same height gain.
				item2.setVelocity(new Vector(-vec.getX(), vec.getY(), -vec.getZ()));
				location.getWorld().playSound(location, Sound.ENTITY_CHICKEN_EGG, 1F, 1F);
				location.getWorld().playSound(location, Sound.BLOCK_NOTE_BLOCK_CHIME, 1F, 2F);
			
			}
			
		};
		// The first run happens immediately, then one run every 2 ticks.
		runnable.runTaskTimer(Main.getPlugin(), 0L, 2L);
	}

}
