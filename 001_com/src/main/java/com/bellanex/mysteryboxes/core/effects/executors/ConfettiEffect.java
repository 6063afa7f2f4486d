/*
 * Reads confetti settings from the loot-discovered or loot-duplicated section; when played, it
 * drops a shared item stack every 3 ticks with random upward velocity. Items are spawned for
 * duration × 6 runs and all removed together on run (duration + 4) × 6. Status turns INVALID when
 * an enabled effect has duration 0 or an unmatched item type, or when reading throws.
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

public class ConfettiEffect {
	
	public boolean enabled;
	public int duration;
	public Material itemType;
	public boolean itemGlow;
	
	private EffectStatus status;
	
	public ConfettiEffect(FileConfiguration effectsConfig, LootReveal lootReveal) {
		try {
			// DISCOVERED reads loot-discovered; any other value, including null, reads
			// loot-duplicated.
			String effectPath = "effects-settings." 
					+ ((lootReveal == LootReveal.DISCOVERED) ? "loot-discovered" : "loot-duplicated");
			
			String effectNamePath = effectPath + ".confetti-effect.";
			this.enabled = effectsConfig.getBoolean(effectNamePath + "enabled");
			this.duration = effectsConfig.getInt(effectNamePath + "duration");
			this.itemGlow = effectsConfig.getBoolean(effectNamePath + "item-glow");
			String itemType = effectsConfig.getString(effectNamePath + "item-type");
			// matchMaterial returns null for an unknown name, which then marks an enabled effect
			// INVALID.
			if(itemType != null) this.itemType = Material.matchMaterial(itemType);
			this.status = EffectStatus.VALID;
			
			// With duration 0, effectStep always exceeds 0, so no item would ever spawn.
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
			// One ItemStack is reused for every drop.
			ItemStack itemStack = new ItemStack(itemType);
			List<Item> items = new ArrayList<>();

			@Override
			public void run() {
				
				this.stayStep++;
				
				//Remove items, cancel task.
				if(this.stayStep == (duration + 4) * 6) {
					for(Item items : this.items) {
						items.remove();
					}
					this.cancel();
					return;
				}
				
				this.effectStep++;
				//Stop spawning items.
				if(this.effectStep > duration * 6) return;
				
				if(itemGlow) itemStack.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
				Item item = location.getWorld().dropItem(location, itemStack);
				item.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
				this.items.add(item);
				// Horizontal speed is within about ±0.23 on x and z, and upward speed is between
				// 0.15 and about 0.48.
				item.setVelocity(new Vector(((Main.getRandom().nextDouble() - 0.5) / 2.15), 0.15 + (Main.getRandom().nextDouble() / 3), ((Main.getRandom().nextDouble() - 0.5) / 2.15)));
				location.getWorld().playSound(location, Sound.ENTITY_CHICKEN_EGG, 1F, 1F);
				location.getWorld().playSound(location, Sound.BLOCK_NOTE_BLOCK_CHIME, 1F, 2F);
			
			}
			
		};
		// The first run happens immediately, then one run every 3 ticks.
		runnable.runTaskTimer(Main.getPlugin(), 0L, 3L);
	}
	
}
