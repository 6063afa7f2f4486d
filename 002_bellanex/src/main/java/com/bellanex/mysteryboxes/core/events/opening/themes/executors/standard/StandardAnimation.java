/*
 * Animates the standard opening. spawnBoxes spawns one armor stand per box, pairs each with a loot
 * in the event's box map and spirals them outward on a widening circle, starting the reveal once
 * it is wide enough. run lifts a single box entity, orbits it on a circle that widens then
 * narrows, and finally spins it in place. Both timers cancel once the event no longer continues.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors.standard;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.BoxEntity;
import com.bellanex.mysteryboxes.core.events.BoxUtils;
import com.bellanex.mysteryboxes.core.events.opening.OpenData;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.interfaces.AnimationExecutor;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;

public class StandardAnimation extends BukkitRunnable implements AnimationExecutor {

    private OpenEvent openEvent;
    private ArmorStand boxEntity;
    /**
     * Orbit centre, copied from the box's location; it rises with the box so the orbit climbs, and
     * from step 81 the box is parked on it.
     */
    private Location centerLoc;

    public StandardAnimation(OpenEvent openEvent, ArmorStand boxEntity) {
        this.openEvent = openEvent;
        this.boxEntity = boxEntity;
        centerLoc = boxEntity.getLocation();
    }

    private int animationStep = 0;
    private double circleSize = 0.0;
    private int circleStep = 0;
    @Override
    public void run() {
        if (!openEvent.isContinue()) {
            cancel();
            return;
        }

        // Returns without cancelling, so the task idles until the event stops continuing.
        if (boxEntity == null || boxEntity.isDead()) return;

        animationStep++;
        Location newLoc = boxEntity.getLocation().clone();

        // Steps 1–20 lift the box 0.04 per step, 0.8 blocks in all.
        if (animationStep <= 20) {
            newLoc.add(0, 0.04, 0);
            centerLoc.add(0, 0.04, 0);
            boxEntity.teleport(newLoc);
        } else if (animationStep <= 80) {
            newLoc.add(0, 0.025, 0);
            centerLoc.add(0, 0.025, 0);

            // The radius grows 0.075 per step until it reaches 1.0 or step 40, peaking near 1.05
            // at step 34, then shrinks 0.025 per step to about 0.05 by step 80.
            if (circleSize < 1.0 && animationStep <= 40) circleSize += 0.075;
            if (circleSize > 0 && animationStep > 40) circleSize -= 0.025;
            if (circleSize < 0) circleSize = 0;

            List<Location> circle = LocationUtils.getCircle(centerLoc, circleSize, 40);
            Location circleLoc = circle.get(circleStep).clone();
            circleLoc.setYaw(newLoc.getYaw() + 10);
            boxEntity.teleport(circleLoc);

            // Copying the yaw lets the final spin carry on from where the orbit stopped.
            centerLoc.setYaw(circleLoc.getYaw());
            circleStep++;
            if (circleStep == circle.size()) circleStep = 0;
        } else {
            centerLoc.setYaw(centerLoc.getYaw() + 10);
            boxEntity.teleport(centerLoc);
        }
    }

    @Override
    public void spawnBoxes() {
        OpenData openData = openEvent.getOpenData();
        List<Loot> randomLoots = openEvent.getRandomLoots();
        int CIRCLE_POINTS = 75;
        // boxesToOpen must be positive or this division throws, and randomLoots needs that many
        // entries; 4 boxes give 75 / 4 = 18 and start indices 0, 18, 36, 54.
        int offsetFactor = (CIRCLE_POINTS / openData.boxesToOpen);
        int startIndex = 0;
        Map<ArmorStand, Integer> circleIndexes = new HashMap<>();

        Location fixedEventLoc = openEvent.getFixedEventLocation();
        for (int step = 0; step < openData.boxesToOpen; step++) {
            int circleIndex = (startIndex + (step * offsetFactor)) % CIRCLE_POINTS;
            ArmorStand boxEntity = fixedEventLoc.getWorld().spawn(fixedEventLoc, ArmorStand.class);
            circleIndexes.put(boxEntity, circleIndex);

            Loot loot = randomLoots.get(step);
            openEvent.getBoxes().put(boxEntity, loot);
            BoxEntity.BEFORE_REVEAL.updateBox(boxEntity, openData.box, loot);
            BoxEntity.updateEntity(boxEntity);
        }

        new BukkitRunnable() {
            float circleSize = 0.0f;
            boolean revealStarted = false;

            @Override
            public void run() {
                if (!openEvent.isContinue()) {
                    cancel();
                    return;
                }

                for (ArmorStand boxEntity : openEvent.getBoxes().keySet()) {
                    // circleIndexes limits spin and orbit to the boxes spawned by this call.
                    if (!circleIndexes.containsKey(boxEntity)) continue;

                    Location newLoc = boxEntity.getLocation();
                    newLoc.setYaw(newLoc.getYaw() + 10);
                    boxEntity.teleport(newLoc);
                }

                // The radius reaches 3.0 after about 30 ticks; the boxes then stop orbiting but
                // keep spinning, and the reveal flags are set only once.
                circleSize += 0.1f;
                if (circleSize >= 3.0f) {
                    if (!revealStarted) {
                        openEvent.setStartReveal(true);
                        revealStarted = true;
                        idleParticles = true;
                    }
                    return;
                }

                // The circle is rebuilt each tick at the new radius while each box advances one
                // point, so the boxes spiral outward.
                List<Location> circle = LocationUtils.getCircle(openEvent.getEventLocation(), circleSize, CIRCLE_POINTS);
                for (ArmorStand armorStand : openEvent.getBoxes().keySet()) {
                    if (!circleIndexes.containsKey(armorStand)) continue;

                    int index = circleIndexes.get(armorStand);
                    index++;
                    if (index == circle.size()) index = 0;

                    circleIndexes.put(armorStand, index);

                    Location newLoc = circle.get(index);
                    // Only the horizontal position comes from the circle; height and yaw stay the
                    // box's own.
                    newLoc.setY(armorStand.getLocation().getY());
                    newLoc.setYaw(armorStand.getLocation().getYaw());
                    armorStand.teleport(newLoc);

                    Location particleLoc = BoxUtils.getFixedEyeLoc(armorStand);
                    for (String particle : openData.box.getAnimationSettings().spiralParticles)
                        WorldUtils.spawnParticle(particleLoc, particle);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 1L);
    }

    public boolean idleParticles;
    @Override
    public boolean isIdleParticles() {
        return idleParticles;
    }
}
