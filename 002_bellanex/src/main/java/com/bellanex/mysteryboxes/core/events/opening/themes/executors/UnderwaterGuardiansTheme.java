/*
 * Runs an underwater-styled opening effect. After the inherited terrain generation finishes, a
 * repeating task waits for the event's big box entity. It then spawns four guardians on a circle
 * around the event location and sends water block changes for a sphere above it. On each run the
 * guardians step one point along the shared circle, face the center, take the big box's eye height
 * and draw particle lasers at it. Once the big box is gone they sometimes fire at the smaller
 * boxes, and stop removes the terrain and every spawned guardian.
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
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;

public class UnderwaterGuardiansTheme extends VaultTheme {

    /**
     * Guardians spawned by spawnGuardians; the task treats an empty list as "not spawned yet".
     */
    private List<LivingEntity> guardians;
    /**
     * Points of the circle the guardians travel along, built once in spawnGuardians and shared by
     * all guardians.
     */
    private List<Location> circleLocs;
    /**
     * Next circle index for each guardian; the task reads it, stores index + 1 and wraps it to 0
     * at the end of the list.
     */
    private Map<LivingEntity, Integer> circleIndexes;

    @Override
    public void start(OpenEvent openEvent) {
        // Only state and terrain are prepared here; guardians come later, from the task that
        // onTerrainStop starts.
        this.openEvent = openEvent;
        this.guardians = new ArrayList<>();
        this.circleIndexes = new HashMap<>();
        generateTerrain();
    }

    @Override
    public void stop() {
        stopTerrain();

        for (LivingEntity livingEntity : guardians)
            livingEntity.remove();
    }

    @Override
    public void onTerrainStop() {
        startTask();
    }

    private void spawnGuardians() {
        int offset = 0, amount = 4;
        // The radius is amount + 0.5, which is 4.5 blocks, and 80 points are requested for the
        // circle.
        this.circleLocs = LocationUtils.getCircle(eventLocation, amount + 0.5, amount * 20);

        for (int i = 0; i < amount; i++) {
            // Spreads the guardians evenly: with 80 points the step is 20, giving offsets 20, 40,
            // 60 and 80.
            offset += circleLocs.size() / amount;

            // The last offset equals the list size, which is out of range, so it is pulled back to
            // the final index; the 80-point case ends at 79.
            if (offset == circleLocs.size())
                offset--;

            Location loc = this.circleLocs.get(offset).clone();
            loc.setY(eventLocation.getY());

            Guardian guardian = eventLocation.getWorld().spawn(loc, Guardian.class);
            guardian.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
            // With AI off the guardians stay put, so their only movement comes from the teleports
            // in the task.
            guardian.setAI(false);
            guardian.setCollidable(false);
            guardian.setSilent(true);
            guardians.add(guardian);
            // Stores the spawn offset so the task continues the orbit from the guardian's own
            // point.
            this.circleIndexes.put(guardian, offset);

            guardian.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, guardian.getEyeLocation(), 1, 0, 0, 0, 1);
        }

        BlockData blockData = Bukkit.createBlockData(Material.WATER);
        Location l = this.eventLocation.clone().add(0, 1, 0);
        // The water sphere has radius 7 and is centered one block above the event location.
        for (Location loc : LocationUtils.getSphere(l, 7, true))
            sendBlockChange(loc, blockData, true);
    }

    private void startTask() {
        new BukkitRunnable() {
            // Last known eye height of the big box, shared by all guardians, so they keep that
            // height after the box is gone.
            double lastY = 0;

            @Override
            public void run() {
                // The task ends itself on cancellation; stop does not cancel it.
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // To be on a safe side we will start only after spawning the box, so guardians can see the box ofc
                if (guardians.isEmpty() && openEvent.getBigBoxEntity() != null)
                    spawnGuardians();

                // The rest of the run is skipped until the guardians have been spawned.
                if (guardians.isEmpty())
                    return;

                // trochę bąbelków będzie dobrze wyglądać
                Location bubbleLoc = eventLocation.clone().add(0, 3, 0);
                bubbleLoc.getWorld().spawnParticle(Particle.DRIP_WATER, bubbleLoc, 2, 5, 5, 5, 0);

                ArmorStand bigBox = openEvent.getBigBoxEntity();
                // Null when the big box is missing or dead, which switches the guardians from the
                // steady beam to the random shots below.
                Location bigBoxLoc = bigBox != null && !bigBox.isDead() ? bigBox.getEyeLocation() : null;

                for (LivingEntity livingEntity : guardians) {
                    // The guardian moves to the old index while the map already holds the next
                    // one; at index 79 of 80 it moves to 79, and on the next run to 0.
                    int index = circleIndexes.get(livingEntity);
                    circleIndexes.put(livingEntity, index + 1);

                    if (circleIndexes.get(livingEntity) == circleLocs.size())
                        circleIndexes.put(livingEntity, 0);

                    Location loc = circleLocs.get(index).clone();

                    if (bigBoxLoc != null)
                        lastY = bigBoxLoc.getY();

                    loc.setY(lastY);
                    // Points the guardian from its circle point toward the event center, so each
                    // one faces inward.
                    loc.setDirection(eventLocation.toVector().subtract(loc.toVector()).normalize());
                    livingEntity.teleport(loc);

                    livingEntity.getWorld().spawnParticle(Particle.GLOW, livingEntity.getEyeLocation(), 1, 0, 0, 0, 0);

                    //cast while big box if exists is pretty much an obvious thing
                    if (bigBoxLoc != null)
                        drawLaser(livingEntity.getEyeLocation(), bigBoxLoc, false);

                    // Each guardian has a 5% chance per run, which is once every 2 ticks, to fire
                    // a short, dense laser at a randomly chosen box.
                    if (!openEvent.getBoxes().isEmpty() && bigBoxLoc == null) {
                        if (Plugin.getRandom().nextDouble() <= 0.05) {
                            List<ArmorStand> boxes = new ArrayList<>(openEvent.getBoxes().keySet());
                            Location hit = boxes.get(Plugin.getRandom().nextInt(boxes.size())).getEyeLocation();
                            drawLaser(livingEntity.getEyeLocation(), hit, true);
                        }
                    }
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, 2);
    }

    private void drawLaser(Location start, Location end, boolean shortHit) {
        // Particles are placed along the unit vector from start to end at fixed steps. For a
        // distance of 3 with the 1.15 step they sit at 0, 1.15 and 2.3. Equal points give distance
        // 0 and no particles.
        double laserSize = start.distance(end);
        Vector vec = end.toVector().subtract(start.toVector()).normalize();

        // Short hits use a 0.2 step for a denser beam; the beam to the big box uses 1.15.
        double increaseAmount = shortHit ? 0.2 : 1.15;

        for (double i = 0; i < laserSize; i += increaseAmount) {
            Location loc = start.clone().add(vec.clone().multiply(i));
            start.getWorld().spawnParticle(Particle.GLOW, loc, 1, 0, 0, 0, 0);
        }
    }

}
