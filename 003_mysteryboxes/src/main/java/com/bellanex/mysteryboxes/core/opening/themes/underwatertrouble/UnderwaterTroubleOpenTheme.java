/*
 * Shows a temporary underwater scene around a box opening using client-side block changes.
 * startTheme calls generateTerrain, whose 10-tick task spreads fake prismarine outward over three
 * runs and on the last fills nearby air with fake water and calls spawnGuardians; that 2-tick task
 * spawns four guardians that orbit the box with lasers aimed at it. stopTheme undoes what
 * terrainBlocks, guardians and lasers recorded, so it needs generateTerrain to have created them.
 */
package com.bellanex.mysteryboxes.core.opening.themes.underwatertrouble;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;

import fr.skytasul.guardianbeam.Laser.GuardianLaser;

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
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UnderwaterTroubleOpenTheme implements OpenThemeExecutor {
	
	private OpenExecutor openExecutor;
	private Location eventLocation;
	
	/**
	 * Each block whose appearance was faked, with the material sent; used to skip re-faking and to
	 * restore blocks in stopTheme.
	 */
	private Map<Block, Material> terrainBlocks;
	private List<LivingEntity> guardians;
	/**
	 * Maps each laser to the guardian it starts from, so its start can follow that guardian's eye.
	 */
	private Map<GuardianLaser, LivingEntity> lasers;
	/**
	 * Current index into circleLocs for each guardian, advanced by one per orbit run.
	 */
	private Map<LivingEntity, Integer> circleIndexes;
	
	private List<Location> circleLocs;
	
	@Override
	public void startTheme(OpenExecutor openExecutor) {
		this.openExecutor = openExecutor;
		generateTerrain();
	}

	@Override
	public void stopTheme() {
		// Resend the real blocks to clients, undoing the fake terrain
		for(Block block : terrainBlocks.keySet()) {
			BlockState blockState = block.getState();
			blockState.update();
		}
		for(LivingEntity guardian : guardians) {
			guardian.remove();
		}
		for(GuardianLaser laser : lasers.keySet()) {
			if(!laser.isStarted()) {
				continue;
			}
			laser.stop();
		}
	}
	
	public void generateTerrain() {
		this.terrainBlocks = new HashMap<>();
		this.guardians = new ArrayList<>();
		this.lasers = new HashMap<>();
		this.circleIndexes = new HashMap<>();
		
		this.eventLocation = openExecutor.getEventLocation();
		if(openExecutor.getOpenData().vault != null) {
			eventLocation.setY(eventLocation.getBlockY());
			eventLocation.subtract(0, 1D, 0);
		}
		LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);
		
		// The 50 points at radius 4.5 around the event location form the guardians' orbit; the
		// orbit task wraps at this same count of 50.
		this.circleLocs = LocationUtils.getCircle(eventLocation, 4.5D, 50);
		
		new BukkitRunnable() {
			
			// Decremented before use, so runs see 3, 2 and 1, and the fourth run (30 ticks after
			// the first) cancels at 0.
			int terrainStep = 4;
			int terrainRadius = 3;
			float soundPitch = 0.75F;
			
			@Override
			public void run() {
				if(openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				
				terrainStep--;
				if(terrainStep == 0) {
					cancel();
					return;
				}
				
				// The final build run also spawns the guardians, shows the vault block as wet
				// sponge and sends water to every empty block of a radius-6 sphere centred 2
				// blocks above.
				if(terrainStep == 1) {
					spawnGuardians();
					
					eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_PLAYER_SPLASH_HIGH_SPEED, 1F, 0F);
					eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_ZOMBIE_CONVERTED_TO_DROWNED, 1F, 0F);
					
					if(openExecutor.getOpenData().vault != null) {
						Location vaultLoc = openExecutor.getOpenData().vault.getVaultLoc();
						BlockData blockData = Bukkit.createBlockData(Material.WET_SPONGE);
						for(Player players : Bukkit.getOnlinePlayers()) {
							players.sendBlockChange(vaultLoc, blockData);
						}
						terrainBlocks.put(vaultLoc.getBlock(), Material.WET_SPONGE);
					}
					
					for(Location loc : LocationUtils.getSphere(eventLocation.clone().add(0, 2D, 0), 6, true)) {
						if(!loc.getBlock().isEmpty()) {
							continue;
						}
						
						BlockData blockData = Bukkit.createBlockData(Material.WATER);
						for(Player players : Bukkit.getOnlinePlayers()) {
							players.sendBlockChange(loc, blockData);
						}
						terrainBlocks.put(loc.getBlock(), Material.WATER);
					}
				}
				
				// Pitch is raised before playing, so the three runs use 1.0, 1.25 and 1.5.
				soundPitch += 0.25F;
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1F, soundPitch);
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25F, soundPitch);
				
				Material mat = Material.PRISMARINE_BRICKS;
				if(terrainStep == 1) {
					mat = Material.DARK_PRISMARINE;
				}
				BlockData blockData = Bukkit.createBlockData(mat);
				// The cube radius goes 3, 5 then 7 over the three runs; blocks already faked, air,
				// and blocks at or directly under a vault are left as they are.
				for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {
					if(terrainBlocks.containsKey(block)) {
						continue;
					} else if(block.isEmpty()) {
						continue;
					} else if(VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) != null) {
						continue;
					} else if(VaultManager.getVault(block.getLocation()) != null) {
						continue;
					}
					
					for(Player players : Bukkit.getOnlinePlayers()) {
						players.sendBlockChange(block.getLocation(), blockData);
					}
					terrainBlocks.put(block, mat);
				}
				terrainRadius += 2;
			}
		}.runTaskTimer(Main.getPlugin(), 0L, 10L);
	}
	
	public void spawnGuardians() {
		new BukkitRunnable() {
			
			boolean spawnGuardians = true;
			
			@Override
			public void run() {
				if(openExecutor.isEventCancelled()) {
					cancel();
					return;
				}
				try {
					// Spawning happens once, on the first run where the box entity exists.
					if(spawnGuardians && openExecutor.getBigBoxEntity() != null) {
						int circleIndex = 0;
						for(int i = 0; i < 4; i++) {
							// With 50 points each step adds 12, placing guardians at indices 12,
							// 24, 36 and 48; the decrement keeps an index equal to the list size
							// in range.
							circleIndex += circleLocs.size() / 4;
							if(circleIndex == circleLocs.size()) {
								circleIndex--;
							}
							
							Location guardianLoc = circleLocs.get(circleIndex).clone();
							guardianLoc.setY(openExecutor.getBigBoxEntity().getEyeLocation().getY());
							
							Guardian guardian = (Guardian) eventLocation.getWorld().spawn(guardianLoc, Guardian.class);
							guardian.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
							guardian.setAI(false);
							guardian.setCollidable(false);
							guardian.setSilent(true);
							
							guardians.add(guardian);
							circleIndexes.put(guardian, circleIndex);
							guardian.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, guardian.getEyeLocation(), 1, 0D, 0D, 0D, 1D);
						}
						
						for(LivingEntity guardian : guardians) {
							Location eyeLoc = openExecutor.getBigBoxEntity().getEyeLocation();
							GuardianLaser laser = new GuardianLaser(guardian.getEyeLocation(), eyeLoc, -1, 50);
							laser.start(Main.getPlugin());
							lasers.put(laser, guardian);
						}
						
						spawnGuardians = false;
					}
					
					// When the box entity is gone, all lasers are stopped and the map cleared, so
					// the next branch and later runs skip laser updates.
					if(lasers.size() > 0 && (openExecutor.getBigBoxEntity() == null || openExecutor.getBigBoxEntity().isDead())) {
						for(GuardianLaser laser : lasers.keySet()) {
							laser.stop();
						}
						lasers.clear();
					}
					
					if(lasers.size() > 0 && openExecutor.getBigBoxEntity() != null && !openExecutor.getBigBoxEntity().isDead()) {
						for(GuardianLaser laser : lasers.keySet()) {
							laser.moveStart(lasers.get(laser).getEyeLocation());
							laser.moveEnd(openExecutor.getBigBoxEntity().getEyeLocation());
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				for(LivingEntity guardian : guardians) {
					// The guardian is placed at its current index while the stored index moves on,
					// wrapping from 49 to 0; the 50 matches the size of circleLocs.
					int loc = circleIndexes.get(guardian);
					circleIndexes.put(guardian, loc + 1);
					if(circleIndexes.get(guardian) == 50) {
						circleIndexes.put(guardian, 0);
					}
					
					Location guardianLoc = circleLocs.get(loc).clone();
					guardianLoc.setY(openExecutor.getBigBoxEntity().getEyeLocation().getY());
					guardianLoc.setDirection(eventLocation.toVector().subtract(guardianLoc.toVector()).normalize());
					guardian.teleport(guardianLoc);
					guardian.getWorld().spawnParticle(Particle.GLOW, guardian.getEyeLocation(), 1, 0D, 0D, 0D, 0D);
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0L, 2L);
	}

}
