/*
 * Animates an opening on ArmorStands as two repeating tasks. run() moves one box entity: it rises
 * for 20 ticks, orbits a rising centre for 60 ticks, then spins on the spot. spawnBoxes() spawns
 * one stand per box, pairs each with a loot in the event's box map, and spreads them around a
 * circle. A second task then widens that circle and, once the radius reaches 3, starts the reveal
 * once and sets idleParticles. Both tasks stop themselves once openEvent.shouldContinue() returns
 * true.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.standard;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.OpenEventData;
import com.bellanex.mysteryboxes.core.events.opening.themes.AnimationExecutor;
import com.bellanex.mysteryboxes.core.events.opening.utils.BoxEntity;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;
import utils.WorldUtils;

public class StandardAnimation extends BukkitRunnable implements AnimationExecutor {
	private OpenEvent openEvent;
	private ArmorStand boxEntity;
	private Location centerLoc;
	/**
	 * animationStep counts calls to run() and picks the phase. circleSize is the current orbit
	 * radius, and circleStep indexes the point the entity occupies on the circle.
	 */
	private int animationStep = 0;
	private double circleSize = 0;
	private int circleStep = 0;
	public boolean idleParticles;

	public StandardAnimation(OpenEvent openEvent, ArmorStand boxEntity) {
		this.openEvent = openEvent;
		this.boxEntity = boxEntity;
		this.centerLoc = boxEntity.getLocation();
	}

	@Override
	public void run() {
		// The task cancels itself whenever shouldContinue() is true, so a missing entity only
		// skips a tick and does not stop the task.
		if (openEvent.shouldContinue()) { cancel(); return; }
		
		// If the box entity is null or dead
		if (boxEntity == null || boxEntity.isDead()) { return; }
		
		
		animationStep++;
		
		
		Location location = boxEntity.getLocation().clone();
		
		// First, float the box up off the ground
		if (animationStep <= 20) {
			location.add(0, 0.04, 0);
			centerLoc.add(0, 0.04, 0);
			boxEntity.teleport(location);
			return;
		
		// Then, circle it around a point
		} else if (animationStep <= 80) {
			location.add(0, 0.025, 0);
			centerLoc.add(0, 0.025, 0);
			
			// The radius grows by 0.075 until it passes 1, reaching about 1.05 after 14 ticks.
			// From tick 41 it shrinks by 0.025 per tick, to about 0.05 by tick 80.
			if (circleSize < 1 && animationStep <= 40) { circleSize += 0.075; }
			if (circleSize > 0 && animationStep > 40) { circleSize -= 0.025; }
			
			// This clamp keeps the radius from going negative if it has shrunk past zero.
			if (circleSize < 0) { circleSize = 0; }
			
			List<Location> circle = LocationUtils.getCircle(centerLoc, circleSize, 40);
			
			Location circleLoc = circle.get(circleStep).clone();
			
			circleLoc.setYaw(location.getYaw() + 10 );
			
			boxEntity.teleport(circleLoc);
			
			centerLoc.setYaw(circleLoc.getYaw());
			
			
			circleStep++;
			
			// Wrapping at circle.size() keeps the index valid and loops the orbit.
			if (circleStep == circle.size()) { circleStep = 0; }
		} else {
			
			// After tick 80 the entity sits at centerLoc and turns 10 degrees every tick.
			centerLoc.setYaw(centerLoc.getYaw() + 10);
			
			boxEntity.teleport(centerLoc);
		}

	}


	@Override
	public void spawnBoxes() {
		
		OpenEventData openEventData = openEvent.getOpenData();
		

		openEvent.getPlayer();
		
		List<Loot> loots = openEvent.getLoots();
		
		
		int circleDefaultMaxStep = 75;
		// Spacing is integer division of 75 by boxesToOpen, which must be positive. For example, 3
		// boxes give a step of 25 and start indices 0, 25 and 50. Loots must hold at least
		// boxesToOpen entries.
		int circleStep = circleDefaultMaxStep / openEventData.boxesToOpen;
		
		int startingIndex = 0;

		Map<ArmorStand, Integer> circleIndexes = new HashMap<>();
		
		Location center = openEvent.getEventLocation(); center.subtract(0, 2, 0);
		
		for (int i = 0; i < openEventData.boxesToOpen; i++) {

			int index = startingIndex + (i * circleStep);
			index %= circleDefaultMaxStep;
		
			
			// Each stand spawns 2 blocks below the event location and is styled as an unrevealed
			// box.
			ArmorStand entity = (ArmorStand) center.getWorld().spawn(center, ArmorStand.class);
			
			circleIndexes.put(entity, index);
			
			Loot loot = loots.get(i);
			
			this.openEvent.getBoxes().put( entity, loot );


			BoxEntity.BEFORE_REVEAL.updateBox(entity, openEventData.box, loot);
			BoxEntity.updateEntity(entity);
		}
		
		// Runs every tick. Only stands recorded in circleIndexes are moved, so other entries in
		// the boxes map are left alone.
		new BukkitRunnable() {
			
			float circleSize = 0f;

			boolean revealStarted = false;
			
			@Override
			public void run() {
				if (openEvent.shouldContinue()) { cancel(); return; }
			
				for (ArmorStand stand : openEvent.getBoxes().keySet()) {
					if (!circleIndexes.containsKey(stand)) { continue; }
					Location standLoc = stand.getLocation();
					standLoc.setYaw(standLoc.getYaw() + 10);
					stand.teleport(standLoc);
				}
				
				
				// The radius grows by 0.1 per tick and reaches 3 after about 30 ticks. From then
				// on the stands stop orbiting but keep spinning, and the reveal flag is set only
				// once.
				circleSize += 0.1f;	
				
				if (circleSize >= 3) {
					
					if (!revealStarted) {
						openEvent.setStartReveal(true);
						
						revealStarted = true;
						idleParticles = true;
					}
					
					return;
				}
				
				// The circle is centred on the event location with 75 points. Each tick moves
				// every stand forward one index and wraps it at the end.
				List<Location> circle = LocationUtils.getCircle(openEvent.getEventLocation(), circleSize, circleDefaultMaxStep);
				
				for (ArmorStand stand : openEvent.getBoxes().keySet()) {
					if (!circleIndexes.containsKey(stand)) { continue; }
					
					int index = circleIndexes.get(stand);
					index++;
					if (index == circle.size()) { index = 0; }
					circleIndexes.put(stand, index);
					
					
					Location select = circle.get(index);
					
					// Each stand keeps its own height and yaw, so only its horizontal position
					// follows the circle.
					select.setY( stand.getLocation().getY() );
					select.setYaw( stand.getLocation().getYaw() );
				
					
					stand.teleport(select);
					
					Location eyeLoc = BoxEntity.getFixedEyeLoc(stand);
					for (String s : openEventData.box.getAnimationSettings().spiralParticles) {
						WorldUtils.spawnParticle(eyeLoc, s);
					}
				}
				
			}
		}.runTaskTimer(Main.getPlugin(), 0, 1);
		
	}


	@Override
	public boolean isIdleParticles() { return idleParticles; }
	
}
