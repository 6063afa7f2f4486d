/*
 * Surrounds an opening event with four pumpkin-headed skeletons and a stream of bats that spiral
 * upward around it. Once the terrain is done, spawnSkeletons builds the circle points and index
 * map and starts a task that turns the skeletons and moves the bats. spawnBats then starts a
 * second task that spawns a bat every 16 ticks, raises each bat and removes it above 7 blocks.
 * Both tasks read circleLocs and circleIndexes, which spawnSkeletons creates, so it must run
 * first. stop calls stopTerrain and removes the skeletons and any bats still listed.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Bat;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PluginUtils;

public class HalloweenTheme extends VaultTheme {

	private List<LivingEntity> skeletons;
	/**
	 * Each bat mapped to its current height above the circle.
	 */
	private Map<LivingEntity, Double> bats;
	/**
	 * Next circle point for each bat; it is advanced by both tasks.
	 */
	private Map<LivingEntity, Integer> circleIndexes;
	private List<Location> circleLocs;
	private final int CIRCLE_RADIUS = 4;
	private final int CIRCLE_POINTS = 50;
	
	@Override
	public void start(OpenEvent event) {
		openEvent = event;
		bats = new HashMap<>();
		skeletons = new ArrayList<>();
		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (LivingEntity skeleton : skeletons)
			skeleton.remove();
		for (LivingEntity bat : bats.keySet())
			bat.remove();
	}

	@Override
	public void onTerrainStop() {
		// Nothing is spawned when the terrain has no blocks.
		if (terrainBlocks.isEmpty())
			return;
		spawnSkeletons();
		spawnBats();
	}

	public void spawnSkeletons() {
		// Created here rather than in start, so spawnBats must not run before this method.
		circleIndexes = new HashMap<>();
		circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);
		// The four diagonal corners 3 blocks from the centre on x and z.
		Location[] locations = new Location[] { 
				new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() + 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
				new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3),
		};
		for (Location location : locations) {
			LocationUtils.lookForBlock(location, BlockFace.UP, false);
			// Each skeleton is raised 0.25 and turned toward the centre before it spawns.
			location.add(0, 0.25, 0);
			location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());
			Skeleton skeleton = eventLocation.getWorld().spawn(location, Skeleton.class);
			skeleton.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
			skeleton.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
			skeleton.setAI(false);
			skeleton.setCollidable(false);
			skeletons.add(skeleton);
			skeleton.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, skeleton.getEyeLocation(), 1, 0, 0, 0, 1);
		}
		new BukkitRunnable() {
			// Starts at 0 so the skeletons turn on the first run, then once every 5 runs, or 10
			// ticks.
			int skeletonStep = 0;
			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}
				if (skeletonStep == 0) {
					skeletonStep = 5;
					for (LivingEntity skeleton : skeletons) {
						Location location = skeleton.getLocation();
						// A random yaw and pitch make the skeletons look around in random
						// directions.
						location.setYaw(PluginUtils.getRandomInt(-180, 180));
						location.setPitch(PluginUtils.getRandomInt(-90, 90));
						skeleton.teleport(location);
						Location loc = location.clone();
						loc.add(Plugin.getRandom().nextDouble() - 0.5, 0, Plugin.getRandom().nextDouble() - 0.5);
						Vector offset = new Vector(0, 0.15, 0);
						// With a count of 0 the offset (0, 0.15, 0) acts as an upward direction
						// for one particle at speed 1.
						skeleton.getWorld().spawnParticle(Particle.FLAME, loc, 0, offset.getX(), offset.getY(), offset.getZ(), 1);
						skeleton.getWorld().spawnParticle(Particle.SMOKE_NORMAL, loc, 0, offset.getX(), offset.getY(), offset.getZ(), 1);
					}
				}
				skeletonStep--;
				// Every bat is also moved here, at its stored height, so its index advances twice
				// every 2 ticks, once in each task.
				for (LivingEntity bat : bats.keySet()) {
					int circleIndex = circleIndexes.get(bat);
					circleIndexes.put(bat, circleIndex + 1);
					if (circleIndexes.get(bat) == CIRCLE_POINTS)
						circleIndexes.put(bat, 0);
					Location location = circleLocs.get(circleIndex).clone();
					location.add(0, bats.get(bat), 0);
					location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());
					bat.teleport(location);
					bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);
					bat.getWorld().spawnParticle(Particle.SMOKE_NORMAL, bat.getEyeLocation(), 1, 0, 0, 0, 0);
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
	}

	public void spawnBats() {
		new BukkitRunnable() {
			// Starts at 1 so the first bat spawns on the first run; after that one spawns every 8
			// runs, or 16 ticks.
			int spawnStep = 1;
			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}
				spawnStep--;
				if (spawnStep == 0) {
					spawnStep = 8;
					Bat bat = eventLocation.getWorld().spawn(eventLocation, Bat.class);
					bat.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
					bat.setAI(false);
					bat.setCollidable(false);
					bats.put(bat, 0.0);
					// A random start point spreads the bats around the circle.
					circleIndexes.put(bat, Plugin.getRandom().nextInt(CIRCLE_POINTS));
				}
				for (Iterator<LivingEntity> it = bats.keySet().iterator(); it.hasNext();) {
					LivingEntity bat = it.next();
					// The height rises by 0.15 per run and first passes 7.0 after 47 rises (7.05),
					// so each bat lives about 48 runs, or 96 ticks.
					if (bats.get(bat) > 7.0) {
						bat.remove();
						// The iterator's remove is used so the map can shrink during the loop; the
						// index entry is dropped as well so the other task does not move a removed
						// bat.
						it.remove();
						circleIndexes.remove(bat);
						continue;
					}
					int circleIndex = circleIndexes.get(bat);
					circleIndexes.put(bat, circleIndex + 1);
					// The index wraps at CIRCLE_POINTS, the point count passed to getCircle.
					if (circleIndexes.get(bat) == CIRCLE_POINTS)
						circleIndexes.put(bat, 0);
					bats.put(bat, bats.get(bat) + 0.15);
					Location location = circleLocs.get(circleIndex).clone();
					location.add(0, bats.get(bat), 0);
					bat.teleport(location);
					bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
	}
	
}
