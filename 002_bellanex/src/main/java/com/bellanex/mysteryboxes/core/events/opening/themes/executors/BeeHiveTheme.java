/*
 * Circles bees around an opening event once the terrain phase ends. A single two-tick task first
 * waits for the event's big box entity, then spawns three bees on a 4.5-block circle around the
 * event location and walks them around it at the big box's eye height. The same task adds a bee on
 * top of each other box stand and keeps it over that stand, and now and then drops honeycomb from
 * the circling bees. Every spawned bee and dropped item is kept in a list so stop can remove it.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bee;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;

public class BeeHiveTheme extends VaultTheme {

	/**
	 * Dropped honeycomb items, removed in stop.
	 */
	private List<Entity> toRemove;
	private List<LivingEntity> bees;
	private List<Location> circleLocs;
	/**
	 * Next circle point for each circling bee; it is kept per bee so the three stay spread apart.
	 */
	private Map<LivingEntity, Integer> circleIndexes;
	/**
	 * Maps each small bee to the box stand it follows, so each stand gets only one bee.
	 */
	private Map<Bee, ArmorStand> smallBees;
	
	@Override
	public void start(OpenEvent event) {
		openEvent = event;
		toRemove = new ArrayList<>();
		bees = new ArrayList<>();
		circleIndexes = new HashMap<>();
		smallBees = new HashMap<>();
		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (LivingEntity bee : bees)
			bee.remove();
		for (Bee bee : smallBees.keySet())
			bee.remove();
		for (Entity entity : toRemove)
			entity.remove();
	}

	@Override
	public void onTerrainStop() {
		startTask();
	}
	
	private void spawnBees() {
		int circleIndex = 0, spawnsPerLocation = 3;
		// 120 points, 40 per bee.
		circleLocs = LocationUtils.getCircle(eventLocation, 4.5, (spawnsPerLocation * 40));
		for (int spawnIndex = 0; spawnIndex < spawnsPerLocation; spawnIndex++) {
			// The index steps by 40 to 40, 80 and 120; 120 is one past the end and becomes 119, so
			// the bees sit about a third of a circle apart.
			circleIndex += (circleLocs.size() / spawnsPerLocation);
			if (circleIndex == circleLocs.size())
				circleIndex--;
			Location beeSpawnLocation = circleLocs.get(circleIndex).clone();
			beeSpawnLocation.setY(eventLocation.getY());
			LivingEntity bee = spawnBee(beeSpawnLocation);
			bees.add(bee);
			circleIndexes.put(bee, circleIndex);
			bee.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, bee.getEyeLocation(), 1, 0, 0, 0, 1);
		}
	}

	private void startTask() {
		new BukkitRunnable() {
			// Last known height of the big box's eye; it is shared by all bees and stays 0 until a
			// live box is seen.
			double lastY = 0;
			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}
				// Bees spawn only once, on the first run that finds a big box entity, and nothing
				// else runs before that.
				if (bees.isEmpty() && openEvent.getBigBoxEntity() != null)
					spawnBees();
				if (bees.isEmpty())
					return;
				ArmorStand bigStand = openEvent.getBigBoxEntity();
				Location targetLocation = (bigStand == null || bigStand.isDead()) ? null : bigStand.getEyeLocation();
				for (LivingEntity bee : bees) {
					int circleIndex = circleIndexes.get(bee);
					// The bee moves to its current index while the stored one advances and wraps
					// to 0 at the end, so an orbit takes 120 runs, or 240 ticks.
					circleIndexes.put(bee, circleIndex + 1);
					if (circleIndexes.get(bee) == circleLocs.size())
						circleIndexes.put(bee, 0);
					Location location = circleLocs.get(circleIndex).clone();
					if (targetLocation != null)
						lastY = targetLocation.getY();
					location.setY(lastY);
					location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());
					bee.teleport(location);
					bee.getWorld().spawnParticle(Particle.FALLING_HONEY, bee.getEyeLocation(), 1, 0, 0, 0, 0);
					bee.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, bee.getEyeLocation(), 1, 0, 0, 0, 1);
					// About a 2% chance per bee on each run.
					if (Plugin.getRandom().nextInt(100) < 2)
						dropHoney(bee.getEyeLocation());
				}
				for (ArmorStand stand : openEvent.getBoxes().keySet())
					if (stand != bigStand && !smallBees.containsValue(stand))
						smallBees.put(spawnBee(stand.getEyeLocation().add(0, 0.15, 0)), stand);
				for (Bee bee : smallBees.keySet()) {
					Location loc = smallBees.get(bee).getEyeLocation();
					// The bee faces the event centre but keeps its own Y, so it follows its stand
					// only across the ground.
					loc.setDirection(eventLocation.toVector().subtract(bee.getLocation().toVector()).normalize());
					loc.setY(bee.getLocation().getY());
					bee.teleport(loc);
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
	}

	private void dropHoney(Location location) {
		Item item = ItemUtils.dropItem(Main.getPlugin(), location, new ItemStack(Material.HONEYCOMB), 60);
		// No item means nothing is tagged, played or tracked.
		if (item == null)
			return;
		item.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());	
		location.getWorld().playSound(location, Sound.BLOCK_BEEHIVE_ENTER, 1, 2);
		toRemove.add(item);
	}

	private Bee spawnBee(Location location) {
		Bee bee = eventLocation.getWorld().spawn(location, Bee.class);
		bee.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
		// With AI off the bee moves only by the task's teleports.
		bee.setAI(false);
		bee.setCollidable(false);
		bee.setSilent(true);
		return bee;
	}
	
}
