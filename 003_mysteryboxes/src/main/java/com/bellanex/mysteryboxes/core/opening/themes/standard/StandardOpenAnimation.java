/*
 * Animates a box armor stand once per run: for steps 1–20 it rises 0.04 blocks a run, for steps
 * 21–80 it orbits a center that rises 0.025 a run, and after that it only turns in place by 5
 * degrees a run. The task cancels itself only when the stand is null or dead.
 */
package com.bellanex.mysteryboxes.core.opening.themes.standard;

import utils.LocationUtils;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

public class StandardOpenAnimation extends BukkitRunnable {
	
	private ArmorStand boxEntity;
	private Location boxCenterLoc;
	private int animationStep = 0;
	private double circleSize = 0D;
	private int circleStep = 0;
	
	public StandardOpenAnimation(ArmorStand boxEntity) {
		this.boxEntity = boxEntity;
		this.boxCenterLoc = boxEntity.getLocation();
	}
	
	public void run() {
		if(boxEntity == null || boxEntity.isDead()) {
			cancel();
			return;
		}
		
		animationStep++;
		
		Location newLoc = boxEntity.getLocation().clone();
		
		if(animationStep <= 20) {
			newLoc.add(0, 0.04D, 0);
			boxCenterLoc.add(0, 0.04D, 0);
			boxEntity.teleport(newLoc);
			
		} else if(animationStep <= 80) {
			newLoc.add(0, 0.025D, 0);
			boxCenterLoc.add(0, 0.025D, 0);
			
			// The orbit radius grows 0.075 a run up to step 40, reaching 1.05 after 14 runs (steps
			// 21–34), then shrinks 0.025 a run and is clamped at 0.
			if(circleSize < 1D && animationStep <= 40) {
				circleSize += 0.075D;
			}
			if(circleSize > 0D && animationStep > 40) {
				circleSize -= 0.025D;
			}
			if(circleSize < 0D) {
				circleSize = 0D;
			}
			
			List<Location> circle = LocationUtils.getCircle(boxCenterLoc, circleSize, 40);
			Location circleLoc = circle.get(circleStep).clone();
			circleLoc.setYaw(newLoc.getYaw() + 10F);
			boxEntity.teleport(circleLoc);
			
			circleStep++;
			if(circleStep == circle.size()) {
				circleStep = 0;
			}
			
		} else {
			newLoc.setYaw(newLoc.getYaw() + 5F);
			boxEntity.teleport(newLoc);
			
		}
	} 
	
}
