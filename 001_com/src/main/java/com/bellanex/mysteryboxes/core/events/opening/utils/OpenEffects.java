/*
 * Plays the visual and sound effects tied to a loot at an ArmorStand's eye location. Each per-loot
 * method first resolves the player's LootReveal through a new LootAcquired. It then reads the
 * effects, sounds or fireworks configured for that reveal. playCharge is independent of loot: it
 * bursts particles outward and schedules a rising twinkle.
 */
package com.bellanex.mysteryboxes.core.events.opening.utils;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.effects.EffectStatus;
import com.bellanex.mysteryboxes.core.effects.executors.ConfettiEffect;
import com.bellanex.mysteryboxes.core.effects.executors.FireworkShowEffect;
import com.bellanex.mysteryboxes.core.effects.executors.SpiralPopperEffect;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.loots.LootAcquired;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootReveal;

import data.FireworkData;
import data.SoundData;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.WorldUtils;

public class OpenEffects {
	
	public static void playEffects(Player player, OpenEvent openEvent, Loot loot, ArmorStand live) {
		LootReveal reveal = (new LootAcquired(loot)).getLootReveal(player);

		ConfettiEffect confettiEffect = loot.getEffectsSettings(reveal).confettiEffect;
		
		// Each of the three effects plays only when it is enabled and its status is VALID. The
		// three checks are independent, so any subset can play.
		if (confettiEffect.enabled && confettiEffect.getStatus() == EffectStatus.VALID) {
			confettiEffect.playEffect(live.getEyeLocation());
		}
		
		
		FireworkShowEffect showEffect = loot.getEffectsSettings(reveal).fireworkShow;
		
		if (showEffect.enabled && showEffect.getStatus() == EffectStatus.VALID) {
			showEffect.playEffect(openEvent, live.getEyeLocation());
		}
		
		
		SpiralPopperEffect spiralEffect = loot.getEffectsSettings(reveal).spiralPopper;
		
		if (spiralEffect.enabled && spiralEffect.getStatus() == EffectStatus.VALID) {
			spiralEffect.playEffect(live.getEyeLocation());
		}
	}
	
	

	/**
	 * This overload starts the charge one block above the stand's eye.
	 */
	public static void playCharge(ArmorStand live) { playCharge(live.getEyeLocation().add(0, 1, 0)); }
	
	public static void playCharge(Location eyeLocation) {
		for (int i = 0; i < 250; i++) {
			Location loc = eyeLocation.clone();

			// Each particle picks a random point within ±0.5 on each axis. It flies from the
			// centre towards that point at a speed between 1.5 and 6.5.
			loc.add(Main.getRandom().nextDouble() - 0.5D, Main.getRandom().nextDouble() - 0.5D, Main.getRandom().nextDouble() - 0.5D);

			Vector velocity = loc.toVector().subtract(eyeLocation.toVector()).normalize().multiply(1.5D + Main.getRandom().nextDouble() * 5.0D);
			// With a count of 0, Bukkit treats the offset arguments as a direction and the last
			// argument as speed. This sends each particle outward from eyeLocation.
			eyeLocation.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, eyeLocation, 0, velocity.getX(), velocity.getY(), velocity.getZ(), 1D);
		}
		
		// Plays a twinkle every 3 ticks, with pitch rising 0.05 each time from 0.75. The task
		// cancels once the pitch reaches 1.1.
		new BukkitRunnable() {
			float pitch = 0.75f;
			
			@Override
			public void run() {
				eyeLocation.getWorld().playSound(eyeLocation, Sound.ENTITY_FIREWORK_ROCKET_TWINKLE_FAR, 1f, pitch);
				
				pitch += 0.05f;
				
				if (pitch >= 1.1) { cancel(); }
			}
		}.runTaskTimer(Main.getPlugin(), 0, 3);
	}

	
	
	
	
	/**
	 * Each sound set for the player's reveal plays at the stand's eye location with its own volume
	 * and pitch.
	 */
	public static void playSounds(Player player, ArmorStand live, Loot loot) {
		for (SoundData sound : loot.getSoundsSettings((new LootAcquired(loot).getLootReveal(player))).sounds)
			live.getWorld().playSound(live.getEyeLocation(), sound.getSound(), sound.getVolume(), sound.getPitch());
	}
	
	
	
	/**
	 * Each firework set for the player's reveal is launched at the stand's eye location with its
	 * type, flicker, trail, power and colours.
	 */
	public static void spawnFireworks(Player player, ArmorStand live, Loot loot) {
		for (FireworkData firework : loot.getFireworksSettings((new LootAcquired(loot).getLootReveal(player))).fireworks)
			WorldUtils.spawnFirework(live.getEyeLocation(), firework.getType(), firework.isFlicker(), firework.isTrail(), firework.getPower(), firework.getColors(), firework.getFadeColors());
	}
	
	
	
}
