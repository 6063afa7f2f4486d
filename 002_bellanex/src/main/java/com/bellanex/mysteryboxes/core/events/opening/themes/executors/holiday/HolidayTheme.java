/*
 * Runs the holiday look of a box opening. After the inherited terrain is generated and stopped,
 * snowballs drop onto the exposed terrain blocks and snow them over through block changes sent to
 * players. Meanwhile, armor stands spiral up around the event location leaving a particle trail.
 * start resets the shared collections, onTerrainStop launches both 2-tick timers and stop removes
 * the tracked entities; spawnSnowballs has to run before spawnParticles because it assigns
 * circleLocs, which the particle task reads.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors.holiday;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.BoxEntity;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import org.bukkit.entity.Snowball;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PlayerUtils;

public class HolidayTheme extends VaultTheme {

    @Override
    public void start(OpenEvent openEvent) {
        // Fresh collections on each start mean stop() and the landing count only see entities from
        // this opening.
        this.openEvent = openEvent;
        fallingSnowballs = new ArrayList<>();
        deadSnowballs = new ArrayList<>();
        particles = new HashMap<>();
        circleIndexes = new HashMap<>();
        generateTerrain();
    }

    @Override
    public void stop() {
        stopTerrain();
        // Also clears snowballs and armor stands that a cancelled timer left in the world.
        for (Snowball snowball : fallingSnowballs) snowball.remove();
        for (ArmorStand armorStand : particles.keySet()) armorStand.remove();
    }

    @Override
    public void onTerrainStop() {
        spawnSnowballs();
        spawnParticles();
    }


    /**
     * Snowballs stay in fallingSnowballs after landing; deadSnowballs collects those seen dead, so
     * equal sizes mean every spawned one has landed.
     */
    private List<Snowball> fallingSnowballs;
    private List<Snowball> deadSnowballs;
    /**
     * Only terrain blocks with an empty block above qualify, and only the odd indices 1, 3, 5… get
     * a snowball, one per run. With a single qualifying block no snowball spawns, and with none
     * the completion check never passes, so the task then runs until the event is cancelled.
     */
    public void spawnSnowballs() {
        circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);
        List<Block> blockList = new ArrayList<>();
        for (Block block : terrainBlocks.keySet()) {
            if (!block.getRelative(BlockFace.UP).isEmpty()) continue;
            blockList.add(block);
        }

        new BukkitRunnable() {
            int spawnStep = -1;
            float soundPitch = 0.5f;

            Material material = Material.SNOW_BLOCK;
            BlockData blockData = Bukkit.createBlockData(material);

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // once every snowball has landed, snow covers all exposed terrain blocks
                if (!fallingSnowballs.isEmpty()
                        && fallingSnowballs.size() == deadSnowballs.size()
                ) {
                    // The sizes are compared without checking that spawning has finished. Only
                    // players within 50 blocks get these changes, which are client-side, so the
                    // real blocks stay as they are.
                    for (Block snowBlock : blockList) {
                        for (Player player : PlayerUtils.getNearbyPlayers(eventLocation, 50.0)) {
                            BlockData blockData = Bukkit.createBlockData(material);
                            player.sendBlockChange(snowBlock.getLocation(), blockData);
                        }
                    }

                    cancel();
                    return;
                }

                for (Snowball snowball : fallingSnowballs) {
                    if (!snowball.isDead()) {
                        snowball.getWorld().spawnParticle(
                                Particle.WAX_OFF,
                                snowball.getLocation(),
                                1,
                                0.0, 0.0, 0.0,
                                0.0
                        );
                    }
                    // The contains check makes each landing get its cloud puff and snow only once.
                    if (snowball.isDead() && !deadSnowballs.contains(snowball)) {
                        deadSnowballs.add(snowball);

                        Location eventLoc = snowball.getLocation();
                        eventLoc.getWorld().spawnParticle(
                                Particle.CLOUD,
                                eventLoc,
                                5,
                                0.0, 0.0, 0.0,
                                0.15f
                        );
                        // Each landing snows only nearby blocks that belong to the terrain, and
                        // shows them to every player in the event's world.
                        for (Block block : LocationUtils.getCube(eventLoc, 3)) {
                            if (!terrainBlocks.containsKey(block)) continue;
                            for (Player player : block.getWorld().getPlayers()) {
                                player.sendBlockChange(block.getLocation(), blockData);
                            }
                        }
                    }
                }

                spawnStep += 2;
                // Past the end of the list no more snowballs spawn, but the task keeps running to
                // track landings.
                if (spawnStep >= blockList.size()) return;

                Location blockLoc = blockList.get(spawnStep).getLocation();
                blockLoc.add(0, 7, 0);
                Snowball snowball = eventLocation.getWorld().spawn(blockLoc, Snowball.class);
                snowball.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
                snowball.setVelocity(new Vector(0, -0.5, 0));
                fallingSnowballs.add(snowball);
                soundPitch += 0.1;
                snowball.getWorld().playSound(
                        snowball.getLocation(),
                        Sound.ENTITY_CHICKEN_EGG,
                        1.0f,
                        soundPitch
                );
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }

    private final int CIRCLE_RADIUS = 4;
    private final int CIRCLE_POINTS = 50;
    /**
     * Each armor stand's height above its circle point; the stand is removed once this passes 7.
     */
    private Map<ArmorStand, Double> particles;
    private Map<ArmorStand, Integer> circleIndexes;
    /**
     * Assigned in spawnSnowballs from LocationUtils.getCircle and null before then.
     */
    private List<Location> circleLocs;

    /**
     * A stand spawns on the first run and then every fourth run, every 8 ticks. Each run moves
     * every stand one point along circleLocs and 0.15 higher. The height reaches 47 × 0.15 = 7.05
     * on the stand's 47th run, and the stand is removed on its 48th, about 96 ticks after
     * spawning.
     */
    public void spawnParticles() {
        new BukkitRunnable() {
            int spawnStep = 1;

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                spawnStep--;
                if (spawnStep == 0) {
                    spawnStep = 4;
                    ArmorStand particle = eventLocation.getWorld().spawn(eventLocation, ArmorStand.class);
                    BoxEntity.updateEntity(particle);
                    particles.put(particle, 0.0D);
                    // The bound here and the wrap below are CIRCLE_POINTS, since
                    // the index selects from circleLocs.
                    circleIndexes.put(particle, Plugin.getRandom().nextInt(CIRCLE_POINTS));
                }

                // Removal goes through the iterator, and put on an existing key is not a
                // structural change to a HashMap, so neither throws
                // ConcurrentModificationException.
                Iterator<ArmorStand> iterator = particles.keySet().iterator();
                while (iterator.hasNext()) {
                    ArmorStand armorStand = iterator.next();

                    if (particles.get(armorStand) > 7) {
                        armorStand.remove();
                        iterator.remove();
                        // Kept in step with particles so both maps hold the same keys.
                        circleIndexes.remove(armorStand);
                        continue;
                    }

                    // The old index picks this run's point while the stored one steps ahead,
                    // wrapping to 0 after CIRCLE_POINTS - 1.
                    int index = circleIndexes.get(armorStand);
                    circleIndexes.put(armorStand, index + 1);
                    if (circleIndexes.get(armorStand) == CIRCLE_POINTS) circleIndexes.put(armorStand, 0);

                    particles.put(armorStand, particles.get(armorStand) + 0.15);

                    // Cloned so adding the height does not move the shared point in circleLocs.
                    Location newLoc = circleLocs.get(index).clone();
                    newLoc.add(0, particles.get(armorStand), 0);
                    armorStand.teleport(newLoc);
                    armorStand.getWorld().spawnParticle(
                            Particle.WAX_OFF,
                            armorStand.getEyeLocation(),
                            1,
                            0.0, 0.0, 0.0,
                            0.0
                    );
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }
}
