/*
 * Places one planet armor stand per head texture on its own ring around the event location and
 * orbits them. After the terrain stops, and only if it produced blocks, a 2-tick task spawns the
 * planets at random points on rings that widen each time. A separate per-tick task waits until all
 * planets exist. It then recomputes the same rings around the big box's height and moves each
 * planet one point along its ring. stop removes the terrain and the planets.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;
import utils.PlayerUtils;

public class SolarSystemTheme extends VaultTheme {

	// Planet by its current index on its orbit circle
	private Map<ArmorStand, Integer> planets;

	/**
	 * Ring n (counting from 1) has radius 0.5 + 0.65n and 20 + 30n points. The first ring is 1.15
	 * with 50 points, and the eighth is 5.7 with 260 points. ROTATION is the pitch added per tick.
	 */
	private final int ROTATION = 5;
	private final double STARTING_RADIUS = 0.5;
	private final double RADIUS_INCREASE = 0.65;
	private final int STARTING_POINTS = 20;
	private final int POINTS_INCREASE = 30;

	/**
	 * One planet per entry, so this array's length sets how many planets spawn and how many the
	 * rotation task waits for.
	 */
	private String[] textures = new String[] {
			"3178f235768ed2f0f1a07ab02b92f599cc42c741d2f733e5368b5a10484b3cb",
			"0ef147ddc908e6825c229997aa529761f51691a11c955129a233632d554875e",
			"c69196b330c6b8962f23ad5627fb6ecce472eaf5c9d44f791f6709c7d0f4dece",
			"d37857e169ed37b24895c3fde4262dae6e8742861eb73eda1543cb4c03a67e3",
			"7539c1c50944f06b0ddad85cf55aad2f0138229d9e5be55a33a8b07e9a795669",
			"665cd3a24f193371eebac9a71c48f408a935afc4b435f1fb7b9843e6587298f",
			"b7d848289b10b3fab24077644b5d82753867bec348cd2be7b2bd064ef9f773e",
			"66e2953ee05f1a479fbdab4e3adad5d64ea8d3336638fae5a8f5b88c42046fd"
	};

	@Override
	public void start(OpenEvent openEvent) {
		this.openEvent = openEvent;
		// A LinkedHashMap keeps spawn order, which the rotation task relies on to give each planet
		// the same ring it was spawned on.
		planets = new LinkedHashMap<>();
		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (ArmorStand planet : planets.keySet())
			planet.remove();
	}

	@Override
	public void onTerrainStop() {
		if (terrainBlocks.isEmpty())
			return;
		spawnPlanets();
		startRotation();
	}

	private void spawnPlanets() {
		new BukkitRunnable() {

			// index starts at -1 so the first run spawns texture 0. The run that reaches
			// textures.length cancels the task instead.
			int index = -1;
			Location eventLocation = openEvent.getFixedEventLocation();
			double radius = STARTING_RADIUS;
			int points = STARTING_POINTS;

			@Override
			public void run() {
				this.index++;
				if (openEvent.isEventCancelled() || this.index == textures.length) {
					cancel();
					return;
				}

				this.radius += RADIUS_INCREASE;
				this.points += POINTS_INCREASE;

				List<Location> ring = LocationUtils.getCircle(this.eventLocation, this.radius, this.points);
				// A random start point, so planets begin scattered around their rings; the point's
				// index is stored for the orbit.
				int startIndex = Plugin.getRandom().nextInt(ring.size());
				ArmorStand armorStand = this.eventLocation.getWorld().spawn(ring.get(startIndex), ArmorStand.class);
				armorStand.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
				armorStand.setInvisible(true);
				armorStand.setGravity(false);

				String skullCode = textures[index];
				armorStand.getEquipment().setHelmet(PlayerUtils.parseHead("custom->" + skullCode));
				armorStand.getWorld().playSound(armorStand.getEyeLocation(), Sound.ENTITY_CHICKEN_EGG, 1, 2);
				planets.put(armorStand, startIndex);
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
	}

	private void startRotation() {
		new BukkitRunnable() {

			double lastY = 0;
			int rotation = 0;

			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}

				// Nothing moves until every planet has been spawned.
				if (planets.size() != textures.length)
					return;

				Location eventLocation = openEvent.getEventLocation();

				ArmorStand bigBoxEntity = openEvent.getBigBoxEntity();
				// The last known Y of the big box is kept, so the rings stay at that height when
				// the entity is missing. The value is 0 before any has been seen.
				if (bigBoxEntity != null)
					this.lastY = bigBoxEntity.getY();
				eventLocation.setY(this.lastY);

				// Radius and points are rebuilt per planet in spawn order, matching the rings used
				// in spawnPlanets.
				double radius = STARTING_RADIUS;
				int points = STARTING_POINTS;

				this.rotation += ROTATION;

				for (ArmorStand planet : planets.keySet()) {
					radius += RADIUS_INCREASE;
					points += POINTS_INCREASE;
					List<Location> locs = LocationUtils.getCircle(eventLocation, radius, points);
					int index = planets.get(planet);
					index++;
					// Advances one point per tick and wraps to 0, so a ring whose circle has N
					// points completes an orbit in N ticks.
					if (index >= locs.size())
						index = 0;
					planets.put(planet, index);
					Location loc = locs.get(index);
					// Pitch grows by 5 degrees each tick.
					loc.setPitch(this.rotation);
					planet.teleport(loc);

					planet.getWorld().spawnParticle(Particle.END_ROD, planet.getEyeLocation(), 1, 0, 0, 0, 0.0D);
				}

				// On about half of the ticks, two end-rod particles appear, spread 4 blocks on
				// each axis.
				if (Plugin.getRandom().nextBoolean())
					eventLocation.getWorld().spawnParticle(Particle.END_ROD, eventLocation, 2, 4, 4, 4, 0.0D);

			}
		}.runTaskTimer(Main.getPlugin(), 0, 1);
	}
}
