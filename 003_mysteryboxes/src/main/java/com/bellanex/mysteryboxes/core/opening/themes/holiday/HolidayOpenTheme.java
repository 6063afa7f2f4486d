/*
 * Plays the holiday opening effect around the OpenExecutor's event location. startTheme calls
 * generateTerrain, whose timer shows nearby players fake warped-wood blocks in three widening
 * waves and then starts spawnSnowballs and spawnParticles. Snowballs drop onto exposed fake blocks
 * and turn the fake terrain around each impact into snow, while armor stands spiral upward around
 * a circle trailing particles. Every timer stops itself once the event is cancelled.
 * generateTerrain builds the collections that stopTheme reads, so startTheme must run first.
 */
package com.bellanex.mysteryboxes.core.opening.themes.holiday;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.manager.OpenUtils;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.PlayerUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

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
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class HolidayOpenTheme implements OpenThemeExecutor {

    private OpenExecutor openExecutor;
    private Location eventLocation;
    /**
     * Blocks shown as fake terrain, mapped to the warped material chosen for each; here they are
     * only changed client-side through sendBlockChange.
     */
    private Map<Block, Material> terrainBlocks;
    /**
     * Every snowball spawned, and those already seen dead; equal non-zero sizes mean the snowfall
     * has ended.
     */
    private List<Snowball> fallingSnowballs, deadSnowballs;
    /**
     * Climbing armor stands mapped to their height above the circle, in blocks; stands above 7 are
     * removed from the world but stay in these maps.
     */
    private Map<ArmorStand, Double> particles;
    /**
     * Position of each stand in circleLocs, wrapping back to 0 at CIRCLE_POINTS.
     */
    private Map<ArmorStand, Integer> circleIndexes;
    private List<Location> circleLocs;

    /**
     * VISIBILITY_RADIUS limits which players are sent fake blocks; the circle values shape the
     * path the stands climb.
     */
    private final int VISIBILITY_RADIUS = 50,
                      CIRCLE_RADIUS = 4, CIRCLE_POINTS = 50;

    @Override
    public void startTheme(OpenExecutor openExecutor) {
        this.openExecutor = openExecutor;
        generateTerrain();
    }

    @Override
    public void stopTheme() {
        // Writes each block's real server-side state back, which replaces the fake block that
        // players were sent.
        for (Block block : terrainBlocks.keySet()) {
            BlockState blockState = block.getState();
            blockState.update();
        }
        for (Snowball fallingSnowball : fallingSnowballs) {
            fallingSnowball.remove();
        }
        for (ArmorStand armorStand : particles.keySet()) {
            armorStand.remove();
        }
    }

    public void generateTerrain() {
        Material terrain = Material.WARPED_PLANKS;

        terrainBlocks = new HashMap<>();
        fallingSnowballs = new ArrayList<>();
        deadSnowballs = new ArrayList<>();

        eventLocation = openExecutor.getEventLocation();

        // With a vault, the location is snapped to its block's Y and lowered by one, e.g. Y 64.7
        // becomes 63, so terrain starts at the block below.
        if(openExecutor.getOpenData().vault != null) {
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        particles = new HashMap<>();
        circleIndexes = new HashMap<>();
        circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);

        // Runs every 10 ticks: terrainStep 4 drops to 3, 2 and 1 for three waves at radius 3, 5
        // and 7, then reaches 0 and hands over to the particles and snowballs.
        new BukkitRunnable() {
            int terrainStep = 4, terrainRadius = 3;

            @Override
            public void run() {
                if(openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }

                terrainStep--;

                if(terrainStep == 0) {
                    spawnParticles();
                    spawnSnowballs();
                    cancel();
                    return;
                }

                for (Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {
                    // Skips blocks already faked, air, blocks below the event level, and any block
                    // that is a vault or lies under one.
                    if(terrainBlocks.containsKey(block) || block.isEmpty() || block.getLocation().getY() < eventLocation.getY() || VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) != null || VaultManager.getVault(block.getLocation()) != null) {
                        continue;
                    }

                    Material tempTerrain = terrain;

                    BlockData blockData = Bukkit.createBlockData(tempTerrain);
                    // Slabs and stairs keep their slab type, or their shape and facing, so the
                    // warped version lines up with the real block.
                    if (block.getBlockData() instanceof Slab) {
                        Slab originalSlab = (Slab) block.getBlockData();
                        tempTerrain = Material.WARPED_SLAB;

                        Slab createdSlab = (Slab) Bukkit.createBlockData(tempTerrain);
                        createdSlab.setType(originalSlab.getType());
                        blockData = createdSlab;
                    } else if (block.getBlockData() instanceof Stairs) {
                        Stairs originalStairs = (Stairs) block.getBlockData();
                        tempTerrain = Material.WARPED_STAIRS;

                        Stairs stairs = (Stairs) Bukkit.createBlockData(tempTerrain);
                        stairs.setShape(originalStairs.getShape());
                        stairs.setFacing(originalStairs.getFacing());
                        blockData = stairs;
                    }

                    WorldUtils.playStepSound(block.getLocation(), blockData.getMaterial(), 1);
                    for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
                        player.sendBlockChange(block.getLocation(), blockData);
                    }
                    // Recording the block stops later waves from reprocessing it and gives the
                    // snowfall and stopTheme their block set.
                    terrainBlocks.put(block, tempTerrain);
                }

                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    public void spawnSnowballs() {
        // Only blocks with empty space above get snowballs and the final snow cover.
        List<Block> blockList = new ArrayList<>();
        for(Block block : terrainBlocks.keySet()) {
            if(!block.getRelative(BlockFace.UP).isEmpty()) {
                continue;
            }
            blockList.add(block);
        }

        new BukkitRunnable() {
            // Starting at -1 and adding 2 per run gives indices 1, 3, 5…, so every other exposed
            // block gets a snowball.
            int spawnStep = -1;
            // Each spawn raises the pitch by 0.1, so the first plays at 0.6.
            float soundPitch = 0.5f;
            Material material = Material.SNOW_BLOCK;
            BlockData blockData = Bukkit.createBlockData(material);

            @Override
            public void run() {
                if(openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Once every spawned snowball has died, the timer stops and all exposed blocks,
                // including those that got no snowball, are shown as snow.
                if(fallingSnowballs.size() > 0 && fallingSnowballs.size() == deadSnowballs.size()) {
                    cancel();
                    for (Block block : blockList) {
                        for (Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
                            BlockData blockData = Bukkit.createBlockData(material);
                            player.sendBlockChange(block.getLocation(), blockData);
                        }
                    }

                    return;
                }

                for(Snowball fallingSnowball : fallingSnowballs) {
                    if(!fallingSnowball.isDead()) {
                        fallingSnowball.getWorld().spawnParticle(Particle.WAX_OFF, fallingSnowball.getLocation(), 1, 0f, 0f, 0f, 0f);
                    }
                    // deadSnowballs keeps each impact from being handled twice.
                    if(fallingSnowball.isDead() && !deadSnowballs.contains(fallingSnowball)) {
                        deadSnowballs.add(fallingSnowball);
                        Location loc = fallingSnowball.getLocation();
                        loc.getWorld().spawnParticle(Particle.CLOUD, loc, 5, 0f, 0f, 0f, 0.15f);

                        // Only fake terrain within a radius of 3 of the impact turns to snow; real
                        // blocks are left alone.
                        for(Block block : LocationUtils.getCube(loc, 3)) {
                            if(!terrainBlocks.containsKey(block)) {
                                continue;
                            }
                            for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
                                player.sendBlockChange(block.getLocation(), blockData);
                            }
                        }
                    }
                }

                spawnStep += 2;

                // After the last spawn, the timer keeps running only to track impacts until the
                // end check above succeeds.
                if(spawnStep >= blockList.size()) {
                    return;
                }

                Block spawnBlock = blockList.get(spawnStep);
                Location blockLocation = spawnBlock.getLocation();
                // Each snowball starts 7 blocks above its target block and is pushed straight down
                // at 0.5 blocks per tick.
                blockLocation.add(0, 7, 0);

                Snowball fallingSnowball = eventLocation.getWorld().spawn(blockLocation, Snowball.class);
                fallingSnowball.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                fallingSnowball.setVelocity(new Vector(0, -0.5, 0));

                fallingSnowballs.add(fallingSnowball);

                soundPitch += 0.1;
                fallingSnowball.getWorld().playSound(fallingSnowball.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1f, soundPitch);
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }

    public void spawnParticles() {
        new BukkitRunnable() {
            // spawnStep starts at 1, so the first run spawns a stand at once; resetting it to 4
            // spawns one every fourth run, i.e. every 8 ticks.
            int spawnStep = 1;
            @Override
            public void run() {
                if(openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }

                spawnStep--;
                if(spawnStep == 0) {
                    spawnStep = 4;

                    ArmorStand temp = (ArmorStand) eventLocation.getWorld().spawn(eventLocation, ArmorStand.class);
                    OpenUtils.updateEntity(temp);

                    particles.put(temp, 0.0);
                    // A random start index spreads the stands around the circle.
                    circleIndexes.put(temp, Main.getRandom().nextInt(CIRCLE_POINTS));
                }

                for(ArmorStand particle : particles.keySet()) {
                    // Height grows by 0.15 per run, so it passes 7 after 47 moves (7.05), nearly
                    // one full lap of the 50 points.
                    if(particles.get(particle) > 7) {
                        particle.remove();
                        continue;
                    }

                    // Update particle position coming up out of the block
                    int curIndex = circleIndexes.get(particle);

                    // The index advances before moving, but the stand moves to the point it held
                    // before.
                    circleIndexes.put(particle, circleIndexes.get(particle)+1);
                    if(circleIndexes.get(particle) == CIRCLE_POINTS) {
                        circleIndexes.put(particle, 0);
                    }

                    particles.put(particle, particles.get(particle)+0.15);
                    Location loc = circleLocs.get(curIndex).clone();
                    loc.add(0, particles.get(particle), 0);
                    particle.teleport(loc);

                    particle.getWorld().spawnParticle(Particle.WAX_OFF, particle.getEyeLocation(), 1, 0f, 0f, 0f, 0f);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }

}
