/*
 * Plays a Halloween opening. A timer shows nether-brick terrain to nearby players in three growing
 * cubes. On its last painting round it also spawns four pumpkin-headed skeletons, starts a stream
 * of rising bats and shows every online player a pumpkin in place of the vault. startTheme must
 * run first, since it stores the OpenExecutor and builds the collections the other methods share.
 * Bats orbit the precomputed circleLocs, with their positions in circleIndexes and heights in
 * bats, and both the skeleton timer and the bat timer advance them. stopTheme restores every faked
 * block, pumpkin included, and removes the skeletons and bats.
 */
package com.bellanex.mysteryboxes.core.opening.themes.halloween;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.PlayerUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Bat;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class HalloweenOpenTheme implements OpenThemeExecutor {
	
	private OpenExecutor openExecutor;
	
	private Location eventLocation;

	private final int VISIBILITY_RADIUS = 50;
	
	private Map<Block, Material> terrainBlocks;
	
	private List<LivingEntity> skeletons;
	
	/**
	 * Each bat mapped to its height above the circle, rising 0.15 per bat-timer run. Bats above 7
	 * are removed from the world but stay in this map.
	 */
	private Map<LivingEntity, Double> bats;
	
	/**
	 * Each bat's next index into circleLocs, kept between 0 and CIRCLE_POINTS - 1 by wrapping to
	 * 0.
	 */
	private Map<LivingEntity, Integer> circleIndexes;
	
	private List<Location> circleLocs;
	
	private final int CIRCLE_RADIUS = 4;
	
	private final int CIRCLE_POINTS = 50;
	

	@Override
	public void startTheme(OpenExecutor openExecutor) {
		this.openExecutor = openExecutor;
		
		generateTerrain();
	}
	
	@Override
	public void stopTheme() {
		for (Block block : terrainBlocks.keySet()) {
			// update() reapplies each block's server state, replacing the fake nether brick or
			// pumpkin clients were shown.
			block.getState().update();
		}
		
		for (LivingEntity skeleton : skeletons) {
			skeleton.remove();
		}
		
		for (LivingEntity bat : bats.keySet()) {
			bat.remove();
		}
	}
	
	public void generateTerrain() {
		terrainBlocks = new HashMap<Block, Material>();
		bats = new HashMap<LivingEntity, Double>();
		skeletons = new ArrayList<LivingEntity>();
		
		eventLocation = openExecutor.getEventLocation();
		
		// With a vault, the location drops to the top of the block below, so the Y filter keeps
		// that floor layer; for example, 64.7 becomes 63.0.
		if (openExecutor.getOpenData().vault != null) {
			eventLocation.setY(eventLocation.getBlockY());
			eventLocation.subtract(0, 1, 0);
		}
		
		LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);
		
		circleIndexes = new HashMap<LivingEntity, Integer>();
		// Built before the timer starts, because the skeleton and bat timers index into this list.
		circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);
		
		// Runs at ticks 0, 10, 20 and 30. Steps 3, 2 and 1 paint cubes of radius 3, 5 and 7. Step
		// 1 also spawns the mobs before painting, and the fourth run only cancels.
		new BukkitRunnable() {
			
			int terrainStep = 4;	//counts down the terrain steps; skeletons spawn on the last one
			
			int terrainRadius = 3;	//starting cube radius
			
			
			@Override
			public void run() {
				if (openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				terrainStep--;
				
				if (terrainStep == 0) {
					cancel();
					return;
				}
								
				if (terrainStep == 1) {
					spawnSkeletons();
					spawnBats();
					
					// The pumpkin enters terrainBlocks before the cube loop below, so the loop's
					// containsKey check stops this same run from repainting it.
					if (openExecutor.getOpenData().vault != null) {
						Location vaultLoc = openExecutor.getOpenData().vault.getVaultLoc();
						
						//send the pumpkin block change to all players so it is visible during the opening
						for (Player player : Bukkit.getOnlinePlayers()) {
							player.sendBlockChange(vaultLoc, Bukkit.createBlockData(Material.PUMPKIN));
						}
						
						//also add the pumpkin to the terrain blocks so it is reset during the stop function
						terrainBlocks.put(vaultLoc.getBlock(), Material.PUMPKIN);
					}
				}
				
				List<Block> area = LocationUtils.getCube(eventLocation, terrainRadius);
				
				for (Block block : area) {
					// Already-painted blocks, air and blocks below the event level are skipped, so
					// each cube paints only newly reached blocks.
					if (terrainBlocks.containsKey(block) || block.isEmpty() || block.getLocation().getY() < eventLocation.getY()) {
						continue;
					}
					
					// The vault block and the block beneath it are left as they are.
					if (VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) != null || VaultManager.getVault(block.getLocation()) != null) {
						continue;
					}
					
					Material type = Material.NETHER_BRICKS;
					BlockData data = Bukkit.createBlockData(type);
					
					// Slabs and stairs get the nether-brick slab or stairs, keeping the slab type
					// or the stair half, shape and facing.
					if (block.getBlockData() instanceof Slab) {
						Slab slab = (Slab) block.getBlockData();
						
						type = Material.NETHER_BRICK_SLAB;
						
						Slab slData = (Slab) Bukkit.createBlockData(type);
						slData.setType(slab.getType());
						data = slData;
					} else if (block.getBlockData() instanceof Stairs) {
						Stairs stairs = (Stairs) block.getBlockData();
						
						type = Material.NETHER_BRICK_STAIRS;
						
						Stairs stData = (Stairs) Bukkit.createBlockData(type);
						stData.setHalf(stairs.getHalf());
						stData.setShape(stairs.getShape());
						stData.setFacing(stairs.getFacing());
						data = stData;
					}
					
					WorldUtils.playStepSound(block.getLocation(), data.getMaterial(), 1);
					
					// Block changes are client-side and reach only players within
					// VISIBILITY_RADIUS at this moment.
					for (Player nearby : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
						nearby.sendBlockChange(block.getLocation(), data);
					}
					
					terrainBlocks.put(block, type);
				}
				
				terrainRadius += 2;
			}
			
		}.runTaskTimer(Main.getPlugin(), 0L, 10L);
	}
	
	/**
	 * Places a skeleton 3 blocks out on each diagonal from the center, then starts a 2-tick timer
	 * that twitches the skeletons' heads and also orbits the bats.
	 */
	public void spawnSkeletons() {
		Location[] spawnLocations = new Location[] {
				new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() + 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3)
				};
		
		for (Location location : spawnLocations) {
			LocationUtils.setAirLocation(location, BlockFace.UP);
			
			// Raises each skeleton a quarter block above the spawn height.
			location.add(0, 0.25, 0);
			
			// Turns each skeleton to face the event location: the vector from its spawn point to
			// the center, normalized.
			location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());
			
			Skeleton skeleton = (Skeleton) eventLocation.getWorld().spawn(location, Skeleton.class);
			skeleton.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
			skeleton.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
			// With AI off the skeletons stay put, and teleport is the only thing that turns them.
			skeleton.setAI(false);
			skeleton.setCollidable(false);
			skeletons.add(skeleton);
			
			skeleton.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, skeleton.getEyeLocation(), 1, 0, 0, 0, 1);
		}
		
		// skeletonStep starts at 0, so the first run twitches at once. After the reset to 5 and
		// the decrement, five runs (10 ticks) pass before the next twitch.
		new BukkitRunnable() {
			
			int skeletonStep = 0;
			
			
			@Override
			public void run() {
				if (openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				if (skeletonStep == 0) {
					skeletonStep = 5;
					
					for (LivingEntity skeleton : skeletons) {
						Location loc = skeleton.getLocation();
						
						loc.setYaw((float) PluginUtils.getRandomInt(-180, 180));
						loc.setPitch((float) PluginUtils.getRandomInt(-90, 90));
						
						skeleton.teleport(loc);
						
						Location particleLoc = loc.clone();
						particleLoc.add(Main.getRandom().nextDouble() - 0.5, 0, Main.getRandom().nextDouble() - 0.5);
						
						Vector particleData = new Vector(0, 0.15, 0);
						
						// With count 0, the vector (0, 0.15, 0) is a direction and 1 is the speed,
						// so flame and smoke drift upward.
						skeleton.getWorld().spawnParticle(Particle.FLAME, particleLoc, 0, particleData.getX(), particleData.getY(), particleData.getZ(), 1);
						skeleton.getWorld().spawnParticle(Particle.SMOKE_NORMAL, particleLoc, 0, particleData.getX(), particleData.getY(), particleData.getZ(), 1);
					}
				}
				
				skeletonStep--;
				
				// Places each bat at its stored index and stores the next one, wrapping 49 + 1 to
				// 0. spawnBats' timer does the same every 2 ticks, so a bat moves two points per 2
				// ticks and finishes a 50-point lap in 50 ticks. Only this pass turns the bat
				// toward the center.
				for (LivingEntity bat : bats.keySet()) {
					int index = circleIndexes.get(bat);
					
					circleIndexes.put(bat, index + 1);
					
					if (circleIndexes.get(bat) == CIRCLE_POINTS) {
						circleIndexes.put(bat, 0);
					}
					
					Location circleLoc = circleLocs.get(index).clone();
					circleLoc.add(0, bats.get(bat), 0);
					circleLoc.setDirection(eventLocation.toVector().subtract(circleLoc.toVector()).normalize());
					
					bat.teleport(circleLoc);
					bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);
					bat.getWorld().spawnParticle(Particle.SMOKE_NORMAL, bat.getEyeLocation(), 1, 0, 0, 0, 0);
				}
			}			
			
		}.runTaskTimer(Main.getPlugin(), 0L, 2L);
	}
	
	public void spawnBats() {
		new BukkitRunnable() {
			
			// spawnStep starts at 1, so a bat spawns on the first run and then every 8 runs, which
			// is 16 ticks.
			int spawnStep = 1;
			
			
			@Override
			public void run() {
				if (openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				spawnStep--;
				
				if (spawnStep == 0) {
					spawnStep = 8;	//how often a new bat will spawn
					
					Bat bat = (Bat) eventLocation.getWorld().spawn(eventLocation, Bat.class);
					bat.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
					bat.setAI(false);
					bat.setCollidable(false);
					bats.put(bat, 0d);
					
					// A random starting index spreads the bats around the circle instead of
					// stacking them on one point.
					circleIndexes.put(bat, Main.getRandom().nextInt(CIRCLE_POINTS));
				}
				
				for (LivingEntity bat : bats.keySet()) {
					// Height grows 0.15 per run and first exceeds 7 after 47 runs (7.05), so each
					// bat is removed about 94 ticks after it spawns.
					if (bats.get(bat) > 7) {
						bat.remove();
						continue;
					}
					
					int index = circleIndexes.get(bat);
					
					circleIndexes.put(bat, index + 1);
					
					if (circleIndexes.get(bat) == CIRCLE_POINTS) {
						circleIndexes.put(bat, 0);
					}
					
					//every bat rises by the same amount each run
					double move = 0.15;
					bats.put(bat, bats.get(bat) + move);
					
					// Uses the index from before the increment, so a new bat first appears at its
					// random starting point.
					Location circleLoc = circleLocs.get(index).clone();
					circleLoc.add(0, bats.get(bat), 0);
					
					bat.teleport(circleLoc);
					bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);
				}
			}			
			
		}.runTaskTimer(Main.getPlugin(), 0L, 2L);
	}
	
}
