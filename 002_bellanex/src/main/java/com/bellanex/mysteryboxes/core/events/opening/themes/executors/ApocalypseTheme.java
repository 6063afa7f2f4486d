/*
 * Runs a meteor-shower effect for an opening event: start resets the shared meteor state and calls
 * generateTerrain, and the inherited onTerrainStop hook then starts two timer tasks. One task
 * spawns meteors and the other moves them every tick, so both read and write the same meteor maps
 * and the spawningDone flag. An impact scorches nearby terrain blocks for each player in the
 * world, using block changes that only those clients see. stop calls stopTerrain and removes every
 * meteor stand still listed.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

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
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

import utils.LocationUtils;

public class ApocalypseTheme extends VaultTheme {

	/**
	 * Blocks already shown as obsidian or magma; a block in several impact cubes is added once per
	 * hit, which raises its chance of lava particles.
	 */
	private List<Block> scorchedBlocks;
	private List<Block> meteorTargets;
	/**
	 * Each meteor stand mapped to the fixed displacement it moves per tick; entries stay after the
	 * stand dies so the finish check can count it.
	 */
	private Map<ArmorStand, Vector> meteorEntities;
	/**
	 * Number of ticks each meteor has moved, used to remove meteors that never hit a block.
	 */
	private Map<ArmorStand, Long> meteorLifetime;
	private boolean spawningDone;
	
	@Override
	public void start(OpenEvent event) {
		openEvent = event;
		scorchedBlocks = new ArrayList<>();
		meteorTargets = new ArrayList<>();
		meteorEntities = new HashMap<>();
		meteorLifetime = new HashMap<>();
		spawningDone = false;
		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (ArmorStand stand : meteorEntities.keySet())
			stand.remove();
	}

	@Override
	public void onTerrainStop() {
		// With no terrain blocks the fallback target pick below would call nextInt(0), so no
		// meteors are started.
		if (terrainBlocks.isEmpty())
			return;
		startApocalypse();
		startScorchedGround();
	}
	
	public void startApocalypse() {
		// Runs every 12 ticks and stops itself after 10 runs, so 30 meteors spawn over about 108
		// ticks.
		new BukkitRunnable() {
			int animationStep = 0;
			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}
				for (int spawnIndex = 0; spawnIndex < 3; spawnIndex++) {
					// The offset on each axis is (r - 0.5) * k, giving x and z within 10 blocks of
					// the centre and a height 8.5 to 15.5 blocks above it.
					Location spawnLocation = new Location(eventLocation.getWorld(), eventLocation.getX() + ((Plugin.getRandom().nextDouble() - 0.5) * 20),
							eventLocation.getY() + (12 + ((Plugin.getRandom().nextDouble() - 0.5) * 7)), eventLocation.getZ() + ((Plugin.getRandom().nextDouble() - 0.5) * 20));
					Location targetLocation;
					// A listed target is taken once and removed; otherwise any terrain block is
					// chosen, so several meteors may share a target.
					if (!meteorTargets.isEmpty()) {
						Block block = meteorTargets.get(Plugin.getRandom().nextInt(meteorTargets.size()));
						targetLocation = block.getLocation();
						meteorTargets.remove(block);
					} else {
						List<Block> blocks = new ArrayList<>(terrainBlocks.keySet());
						targetLocation = blocks.get(Plugin.getRandom().nextInt(blocks.size())).getLocation();
					}
					spawnMeteor(spawnLocation, targetLocation);
				}
				animationStep++;
				if (animationStep == 10) {
					spawningDone = true;
					cancel();
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 12);
	}
	
	public void startScorchedGround() {
		// Runs every tick and is cancelled only by the event; after finished is set it still sends
		// the lava particles.
		new BukkitRunnable() {
			int finishStep = 0;
			boolean finished = false;
			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}
				for (Block block : scorchedBlocks)
					if (Plugin.getRandom().nextInt(200) < 1)
						block.getWorld().spawnParticle(Particle.LAVA, block.getLocation(), 1, 0, 2, 0, 1);
				if (finished) {
					finishStep++;
					return;
				}
				for (ArmorStand stand : meteorEntities.keySet()) {
					if (stand.isDead())
						continue;
					meteorLifetime.put(stand, meteorLifetime.getOrDefault(stand, 0L) + 1);
					stand.teleport(stand.getLocation().add(meteorEntities.get(stand)));
					stand.getWorld().spawnParticle(Particle.FLAME, stand.getEyeLocation().add(0, 0.15, 0), 1, 0, 0, 0, 0);
					// A meteor hits when the block one above its eye location is not empty.
					Block impactBlock = stand.getEyeLocation().add(0, 1, 0).getBlock();
					if (!impactBlock.isEmpty()) {
						stand.remove();
						// Client-side only: the terrain around the impact appears as obsidian or magma
						for (Block block : LocationUtils.getCube(impactBlock.getLocation(), 3)) {
							if (!terrainBlocks.containsKey(block))
								continue;
							Material material = Plugin.getRandom().nextBoolean() ? Material.OBSIDIAN : Material.MAGMA_BLOCK;
							// Only players in the world at the moment of impact get the change. The
							// server blocks stay as they were.
							for (Player player : block.getWorld().getPlayers()) {
								BlockData data = Bukkit.createBlockData(material);
								player.sendBlockChange(block.getLocation(), data);
							}
							scorchedBlocks.add(block);
						}
						Location impactLocation = LocationUtils.setAirBlock(stand.getLocation(), BlockFace.UP);
						impactLocation.subtract(0, 0.25, 0);
						// With a particle count of 0 the offset is used as a direction, so the 20
						// flames burst outward from the ring at speed 0.15.
						for (Location location : LocationUtils.getCircle(impactLocation, 0.15, 20)) {
							Vector vector = location.toVector().subtract(impactLocation.toVector()).normalize();
							stand.getWorld().spawnParticle(Particle.FLAME, location.getX(), location.getY(), location.getZ(), 0, vector.getX(), vector.getY(), vector.getZ(), 0.15);
						}
						stand.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, impactLocation, 1, 0, 0, 0, 1);
						stand.getWorld().playSound(impactLocation, Sound.ENTITY_GENERIC_EXPLODE, 0.25f, 1);
						stand.getWorld().playSound(impactLocation, Sound.BLOCK_LAVA_EXTINGUISH, 0.15f, 1);
					}
				}
				if (!finished && !meteorEntities.isEmpty()) {
					int finishedCount = 0;
					for (ArmorStand stand : meteorEntities.keySet()) {
						// A meteor that has moved for more than 100 ticks is removed whether or
						// not it hit anything.
						if (meteorLifetime.get(stand) > 100)
							stand.remove();
						if (stand.isDead())
							finishedCount++;
					}
					// Finished only when spawning is over and every meteor is dead.
					if (spawningDone && finishedCount == meteorEntities.size())
						finished = true;
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 1);
	}
		
	@SuppressWarnings("deprecation")
	public void  spawnMeteor(Location spawnLocation, Location targetLocation) {
		// The stand is invisible, silent, invulnerable and has no gravity, so it moves only by the
		// teleports in startScorchedGround.
		ArmorStand stand = spawnLocation.getWorld().spawn(spawnLocation.clone().subtract(0, 0.5, 0), ArmorStand.class);
		stand.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
		stand.setVisible(false);
		stand.setSilent(true);
		stand.setInvulnerable(true);
		stand.setGravity(false);
		stand.setMarker(false);
		// Unit direction to the target times 0.75 plus up to 1/1.75, so a meteor travels from 0.75
		// to about 1.32 blocks per tick.
		Vector velocity = targetLocation.clone().toVector().subtract(stand.getLocation().toVector()).normalize().multiply(0.75 + (Plugin.getRandom().nextDouble() / 1.75));
		meteorEntities.put(stand, velocity);
		// The velocity components are used directly as head-pose angles in radians.
		stand.setHeadPose(new EulerAngle(velocity.getX(), velocity.getY(), velocity.getZ()));
	}
	
}
