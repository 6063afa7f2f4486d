/*
 * Plays a space-themed opening. A timer first shows End-stone and purpur terrain around the event
 * location to nearby players only. disableGravity then launches floating purpur blocks and makes
 * the player levitate. startTheme must run first: it stores the OpenExecutor and creates the
 * collections every other method reads. terrainBlocks is the shared record of every faked block,
 * used both to pick spawn points and, in stopTheme, to restore the real blocks, remove the
 * floating entities and strip the potion effects. Each timer cancels itself when the executor
 * reports the event cancelled.
 */
package com.bellanex.mysteryboxes.core.opening.themes.endastronaut;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.PlayerUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class AstronautOpenTheme implements OpenThemeExecutor {
	
	private OpenExecutor openExecutor;
	
	private Location eventLocation;
	
	/**
	 * Only players within this many blocks of the event location are sent the fake blocks, and
	 * only at the moment each block is painted.
	 */
	private final int VISIBILITY_RADIUS = 50;
	
	/**
	 * Each faked block mapped to the material it was shown as. A full PURPUR_BLOCK entry marks a
	 * spot where floating blocks may spawn; slab and stairs entries never qualify.
	 */
	private Map<Block, Material> terrainBlocks;
	
	/**
	 * Every floating entity spawned; entries are never removed, so removed entities are only
	 * skipped through the isDead check.
	 */
	private List<Entity> gravityBlockEntities;
	
	/**
	 * Upward speed factor per floating entity, in the range [0.5, 1.5), scaled by 0.05 on every
	 * tick.
	 */
	private Map<Entity, Double> blockEntitiesVelocity;

	
	@Override
	public void startTheme(OpenExecutor openExecutor) {
		this.openExecutor = openExecutor;
		
		generateTerrain();
	}
	
	@Override
	public void stopTheme() {
		// update() with no arguments pushes the block's stored server state back, replacing the
		// fake block clients were sent.
		for (Block block : terrainBlocks.keySet()) {
			block.getState().update();
		}
		
		for (Entity entity : gravityBlockEntities) {
			entity.remove();
		}
		
		Player player = openExecutor.getPlayer();
		if (player != null) {
			player.removePotionEffect(PotionEffectType.LEVITATION);
			player.removePotionEffect(PotionEffectType.SLOW_FALLING);
		}
	}
	
	public void generateTerrain() {
		terrainBlocks = new HashMap<Block, Material>();
		gravityBlockEntities = new ArrayList<Entity>();
		blockEntitiesVelocity = new HashMap<Entity, Double>();
		
		eventLocation = openExecutor.getEventLocation();
		
		// With a vault, the location drops to the top of the block under it so the Y filter below
		// keeps that floor layer; for example, Y 64.7 becomes 63.0.
		if (openExecutor.getOpenData().vault != null) {
			eventLocation.setY(eventLocation.getBlockY());
			eventLocation.subtract(0, 1, 0);
		}
		
		LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);
		
		// Runs at ticks 0, 10, 20 and 30. terrainStep reads 3, 2 and 1 on the first three runs,
		// which paint cubes of radius 3, 5 and 7. The fourth run reaches 0, starts the gravity
		// phase and ends this timer.
		new BukkitRunnable() {
			
			int terrainStep = 4;	//counts down to the moment gravity is disabled
			
			int terrainRadius = 3;	//starting cube radius
			
			
			@Override
			public void run() {
				if (openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				terrainStep--;
				
				if (terrainStep == 0) {
					disableGravity();
					cancel();
					return;
				}
				
				List<Block> area = LocationUtils.getCube(eventLocation, terrainRadius);
				
				for (Block block : area) {
					// Already-faked blocks, air and anything below the event level are skipped, so
					// each larger cube only paints blocks it newly reaches.
					if (terrainBlocks.containsKey(block) || block.isEmpty() || block.getLocation().getY() < eventLocation.getY()) {
						continue;
					}
					
					// Leaves the vault block and the block beneath it unchanged.
					if (VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) != null || VaultManager.getVault(block.getLocation()) != null) {
						continue;
					}
					
					Material type = Material.END_STONE_BRICKS;
					// Purpur is used only on the last round, so it appears only on blocks first
					// reached by the radius-7 cube.
					if (terrainStep == 1) {
						type = Material.PURPUR_BLOCK;
					}
					BlockData data = Bukkit.createBlockData(type);
					
					// Slabs and stairs get the themed slab or stairs material, copying the slab
					// type or the stair shape, facing and half so the outline stays the same.
					if (block.getBlockData() instanceof Slab) {
						Slab slab = (Slab) block.getBlockData();
						
						type = Material.END_STONE_BRICK_SLAB;
						if (terrainStep == 1) {
							type = Material.PURPUR_SLAB;
						}
						
						Slab slData = (Slab) Bukkit.createBlockData(type);
						slData.setType(slab.getType());
						data = slData;
					} else if (block.getBlockData() instanceof Stairs) {
						Stairs stairs = (Stairs) block.getBlockData();
						
						type = Material.END_STONE_BRICK_STAIRS;
						if (terrainStep == 1) {
							type = Material.PURPUR_STAIRS;
						}
						
						Stairs stData = (Stairs) Bukkit.createBlockData(type);
						stData.setShape(stairs.getShape());
						stData.setFacing(stairs.getFacing());
						stData.setHalf(stairs.getHalf());
						data = stData;
					}
					
					WorldUtils.playStepSound(block.getLocation(), data.getMaterial(), 1);
					
					for (Player nearby : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
						nearby.sendBlockChange(block.getLocation(), data);
					}
					
					// The recorded type is the slab or stairs material where one was used, which
					// is what later PURPUR_BLOCK checks compare against.
					terrainBlocks.put(block, type);
				}
				
				terrainRadius += 2;
			}
			
		}.runTaskTimer(Main.getPlugin(), 0L, 10L);
	}
	
	public void disableGravity() {
		
		eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_ZOMBIE_VILLAGER_CONVERTED, 1.0f, 1.0f);
		eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 0.0f);
		
		for (Block block : terrainBlocks.keySet()) {
			
			// Runs once per block. With count 0, the offsets (0, 1, 0) act as a direction and the
			// last argument is a random speed in [0, 1).
			for (int i = 0; i < 1; i++) {
				Location spawn = block.getLocation().add(0.5, 1, 0.5);
				spawn.add(Main.getRandom().nextDouble() - 0.5, 0, Main.getRandom().nextDouble() - 0.5);
				
				spawn.getWorld().spawnParticle(Particle.END_ROD, spawn, 0, 0, 1, 0, Main.getRandom().nextDouble());
			}
			
			// Every full purpur block with air above it gets a floating block right away.
			if (terrainBlocks.get(block) == Material.PURPUR_BLOCK) {
				if (block.getRelative(BlockFace.UP).isEmpty()) {
					Location spawn = block.getLocation().add(0.5, 1, 0.5);
					spawn.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, spawn, 1, 0, 0, 0, 1);
					
					spawnGravityBlock(block);
				}
			}
		}
		
		new BukkitRunnable() {
			
			int potionStep = -1;
			
			int gravityBlockStep = -1;
			
			
			@Override
			public void run() {
				if (openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				Player player = openExecutor.getPlayer();
				
				// potionStep starts at -1, so the first tick applies the effects. After each reset
				// to -10 it takes ten ticks to reach 0, which refreshes the 20-tick levitation
				// before it runs out.
				potionStep++;
				
				if (potionStep == 0) {
					potionStep = -10;	//the lower the value, the less often the levitation potion will be reapplied to the player
					
					// The same-world test comes first because Location.distance throws for
					// locations in different worlds.
					boolean inX = player.getWorld() == eventLocation.getWorld() && player.getLocation().distance(eventLocation) <= 5;
					if (inX) {
						player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 20, 0, true, false, false));
						player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 100, 4, true, false, false));
					}
				}
				
				gravityBlockStep++;
				if (gravityBlockStep == 0) {
					gravityBlockStep = -10;	//the lower the value, the less often a gravity block will be respawned
					
					for (Block block : terrainBlocks.keySet()) {
						// nextInt(100) <= 15 matches 16 of the 100 values, so each purpur
						// candidate has a 16% chance in map order; the break allows at most one
						// spawn per 10-tick round.
						if (Main.getRandom().nextInt(100) <= 15) {	//the higher the value, the more often a gravity block will be respawned
							if (terrainBlocks.get(block) == Material.PURPUR_BLOCK) {
								if (block.getRelative(BlockFace.UP).isEmpty()) {
									
									spawnGravityBlock(block);
									break;	//one gravity block at a time
								}
							}
						}
					}
				}
				
				for (Entity entity : gravityBlockEntities) {
					if (entity.isDead()) {
						continue;
					}
					
					// With gravity off, velocity is set again every tick; a factor of 1.0 gives
					// 0.05 blocks per tick upward.
					entity.setVelocity(new Vector(0, blockEntitiesVelocity.get(entity), 0).multiply(0.05));
					
					Location loc = entity.getLocation();
					// An entity is removed once it rises more than 10 blocks above the event level
					// or the block above it is not air.
					if (loc.getY() - eventLocation.getY() > 10) {
						entity.remove();
					}
					if (!loc.getBlock().getRelative(BlockFace.UP).isEmpty()) {
						entity.remove();
					}
				}
				
				for (Block block : terrainBlocks.keySet()) {
					// Values 0 to 2 give each purpur block a 3% chance of a rising particle per
					// tick.
					if (Main.getRandom().nextInt(100) <= 2) {	//higher value = more particles
						if (terrainBlocks.get(block) == Material.PURPUR_BLOCK) {
							block.getWorld().spawnParticle(Particle.END_ROD, block.getLocation().add(0.5, 0, 0.5), 0, 0, 1, 0, Main.getRandom().nextDouble());
						}
					}
				}
			}			
			
		}.runTaskTimer(Main.getPlugin(), 0L, 1L);
	}

	public void spawnGravityBlock(Block block) {
		// The falling block copies the recorded material, spawns centred one block above, and has
		// gravity turned off.
		BlockData data = Bukkit.createBlockData(terrainBlocks.get(block));
		FallingBlock entity = block.getWorld().spawnFallingBlock(block.getLocation().add(0.5, 1, 0.5), data);
		entity.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
		entity.setGravity(false);
		gravityBlockEntities.add(entity);
		
		// nextDouble is in [0, 1). A draw below 0.5 is replaced by 0.5 plus a second draw, so the
		// result lies in [0.5, 1.5): a first draw of 0.3 followed by 0.8 gives 1.3, while 0.7
		// stays 0.7.
		double velocity = Main.getRandom().nextDouble();
		if (velocity < 0.5) {
			velocity = 0.5 + Main.getRandom().nextDouble();
		}
		
		blockEntitiesVelocity.put(entity, velocity);
	}
}
