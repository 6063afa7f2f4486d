/*
 * Loads firework show settings and parses each "fireworks" string into FireworkData through
 * EffectsParser. When played, it delays the event's reward reveal by amount × period + 20 ticks,
 * then launches one firework every period ticks until amount have gone up. Each run picks a random
 * configured firework, or a fully random one when random is true. If neither produces data, the
 * show stops early.
 */
package com.bellanex.mysteryboxes.core.effects.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.effects.EffectStatus;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;

import data.FireworkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import misc.EffectsParser;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

import utils.WorldUtils;

public class FireworkShowEffect {
	
	public boolean enabled;
	
	public int amount;
	public int period;
	public boolean random;
	public List<FireworkData> fireworks;
	
	private EffectStatus status;
	
	public FireworkShowEffect(FileConfiguration effectsConfig, LootReveal lootReveal) {
		try {
			String effectPath = "effects-settings." 
					+ ((lootReveal == LootReveal.DISCOVERED) ? "loot-discovered" : "loot-duplicated");
			
			String effectNamePath = effectPath + ".firework-show-effect.";
			this.enabled = effectsConfig.getBoolean(effectNamePath + "enabled");
			this.amount = effectsConfig.getInt(effectNamePath + "amount");
			this.period = effectsConfig.getInt(effectNamePath + "period");
			this.random = effectsConfig.getBoolean(effectNamePath + "random");
			this.fireworks = new ArrayList<>();
			for(String fireWork : effectsConfig.getStringList(effectNamePath + "fireworks")) {
				// An entry that makes parsing throw lands in the catch, so the whole effect
				// becomes INVALID.
				this.fireworks.add(EffectsParser.parseFirework(fireWork));
			}
			this.status = EffectStatus.VALID;
			
			// period 0 would divide by zero in playEffect. amount 0 would launch no fireworks.
			if(this.enabled && (this.amount == 0 || this.period == 0)) {
				this.status = EffectStatus.INVALID;
			}
		}catch(Exception e) {
			this.status = EffectStatus.INVALID;
		}
	}
	
	public EffectStatus getStatus() {
		return this.status;
	}

	public void playEffect(OpenEvent event, Location location) {
		// Set the delay of reward spawning.
		event.setRevealDelay(amount * period + 20);		
		BukkitRunnable runnable = new BukkitRunnable() {
			
			int effectStep = 0;
			
			@Override
			public void run() {
				
				//Cancel task when firework show ends.
				if(this.effectStep == amount) {
					this.cancel();
					return;
				}
				
				this.effectStep++;
				
				FireworkData fireworkData = null;
				
				// An empty list leaves fireworkData null unless random replaces it below.
				if(!fireworks.isEmpty()) {
					fireworkData = fireworks.get(Main.getRandom().nextInt(fireworks.size()));
				}
				
				// A random firework replaces any configured pick.
				if(random) {
					FireworkEffect.Type type = FireworkEffect.Type.values()[Main.getRandom().nextInt(FireworkEffect.Type.values().length)];
					boolean flicker = Main.getRandom().nextBoolean();
					boolean trail = Main.getRandom().nextBoolean();
					// nextInt(255) yields 0 to 254 per channel, and fromBGR takes blue, green, red
					// in that order.
					Color colorOne = Color.fromBGR(Main.getRandom().nextInt(255), Main.getRandom().nextInt(255), Main.getRandom().nextInt(255));
					Color colorTwo = Color.fromBGR(Main.getRandom().nextInt(255), Main.getRandom().nextInt(255), Main.getRandom().nextInt(255));
					// Random fireworks use power 1, one colour and one fade colour.
					fireworkData = new FireworkData(type, flicker, trail, 1, Collections.singletonList(colorOne), Collections.singletonList(colorTwo));
				}
				
				// With random off and no configured fireworks, the task cancels on its first run
				// and launches nothing.
				if(fireworkData == null) {
					this.cancel();
					return;
				}
				
				WorldUtils.spawnFirework(
					location, 
					fireworkData.getType(), 
					fireworkData.isFlicker(), 
					fireworkData.isTrail(), 
					fireworkData.getPower(), 
					fireworkData.getColors(), 
					fireworkData.getFadeColors()
				);
			
			}
			
		};
		// period is both the gap between launches and the basis of the reveal delay set above.
		runnable.runTaskTimer(Main.getPlugin(), 0L, period);
	}

}
