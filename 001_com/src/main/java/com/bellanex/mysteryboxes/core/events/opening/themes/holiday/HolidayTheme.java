/*
 * Plays a winter-styled opening. A ten-tick task repaints the ground around the event as warped
 * wood for players within 50 blocks, and when it ends it starts two two-tick tasks. One drops
 * snowballs onto painted blocks and turns painted blocks near each landing into snow; the other
 * sends armor stands spiralling upward around a ring, each trailing a particle. All block changes
 * are client-side and recorded in terrainBlocks so stopTheme can restore them, and stopTheme also
 * removes the snowballs and stands, relying on generateTerrain having created these collections.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.holiday;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeExecutor;
import com.bellanex.mysteryboxes.core.events.opening.utils.BoxEntity;
import com.bellanex.mysteryboxes.core.vaults.VaultData;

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
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PlayerUtils;
import utils.WorldUtils;

public class HolidayTheme implements ThemeExecutor {

    private OpenEvent openEvent;

    private Location eventLocation;

    private Map<Block, Material> terrainBlocks;

    /**
     * Every snowball spawned, in spawn order.
     */
    private List<Snowball> fallingSnowballs;

    /**
     * Snowballs whose landing has already been handled, so each impact is processed only once.
     */
    private List<Snowball> deadSnowballs;

    /**
     * Each rising armor stand mapped to its height above the ring; stands stay in the map even
     * after they reach the top.
     */
    private Map<ArmorStand, Double> particles;

    private Map<ArmorStand, Integer> circleIndexes;
    private List<Location> circleLocs;

    /**
     * Only players within this many blocks of the event receive the fake blocks.
     */
    private final int VISIBILITY_RADIUS = 50;
    private final int CIRCLE_RADIUS = 4;
    /**
     * Number of ring points; circle indexes wrap at this value.
     */
    private final int CIRCLE_POINTS = 50;

    public void startTheme(OpenEvent openEvent) {

        this.openEvent = openEvent;

        generateTerrain();
    }

    public void stopTheme() {

        for(Block block : terrainBlocks.keySet())
            block.getState().update();

        for(Snowball snowball : fallingSnowballs)
            snowball.remove();

        for(ArmorStand particle : particles.keySet())
            particle.remove();
    }

    public void generateTerrain() {

        terrainBlocks = new HashMap<>();
        fallingSnowballs = new ArrayList<>();
        deadSnowballs = new ArrayList<>();

        eventLocation = openEvent.getEventLocation();

        if(openEvent.getOpenData().vault != null) {
            // Vault openings start one block lower, aligned to the block grid.
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0D, 1D, 0D);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        particles = new HashMap<>();

        circleIndexes = new HashMap<>();

        circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);

        // Runs every 10 ticks. Runs one to three paint cubes of radius 3, 5 and 7, with later runs
        // only adding new blocks. The fourth run starts the particle and snowball tasks before
        // cancelling, so those tasks see the full terrainBlocks.
        new BukkitRunnable() {

            int terrainStep = 4;
            int terrainRadius = 3;

            public void run() {

                if(openEvent.isEventCancelled()) {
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

                for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {

                    // Skips air, blocks already painted, anything below the event's height, and
                    // vault blocks or blocks directly under a vault.
                    if(terrainBlocks.containsKey(block)
                            || block.isEmpty()
                            || block.getLocation().getY() < eventLocation.getY()
                            || VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) != null
                            || VaultData.getVault(block.getLocation()) != null)
                        continue;

                    Material material = Material.WARPED_PLANKS;
                    BlockData blockData = Bukkit.createBlockData(material);

                    // Slabs and stairs keep their form: a slab keeps its top, bottom or double
                    // type, and stairs keep their half, shape and facing, so the outline of the
                    // ground stays the same.
                    if(block.getBlockData() instanceof Slab) {

                        material = Material.WARPED_SLAB;
                        blockData = Bukkit.createBlockData(material);

                        ((Slab) blockData).setType(((Slab) block.getBlockData()).getType());
                    }

                    else if(block.getBlockData() instanceof Stairs) {

                        material = Material.WARPED_STAIRS;
                        blockData = Bukkit.createBlockData(material);

                        ((Stairs) blockData).setHalf(((Stairs) block.getBlockData()).getHalf());
                        ((Stairs) blockData).setShape(((Stairs) block.getBlockData()).getShape());
                        ((Stairs) blockData).setFacing(((Stairs) block.getBlockData()).getFacing());
                    }

                    WorldUtils.playStepSound(block.getLocation(), blockData.getMaterial(), 1);

                    for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS))
                        player.sendBlockChange(block.getLocation(), blockData);


                    terrainBlocks.put(block, material);
                }

                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    public void spawnSnowballs() {

        // Landing spots are painted blocks with empty space above, in the map's iteration order.
        List<Block> tempBlockList = new ArrayList<>();

        for(Block block : terrainBlocks.keySet()) {

            if(!block.getRelative(BlockFace.UP).isEmpty())
                continue;

            tempBlockList.add(block);
        }

        new BukkitRunnable() {

            // spawnStep goes 1, 3, 5 and so on, so every second landing spot gets a snowball, one
            // per run.
            int spawnStep = -1;
            float soundPitch = 0.5F;

            Material material = Material.SNOW_BLOCK;
            BlockData blockData = Bukkit.createBlockData(material);

            public void run() {

                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Finishes once at least one snowball exists and every spawned one has landed: all
                // landing spots turn to snow and the task stops. With fewer than two spots no
                // snowball ever spawns, so this never triggers and the task runs until the event
                // is cancelled.
                if(fallingSnowballs.size() > 0 && fallingSnowballs.size() == deadSnowballs.size()) {

                    for(Block block : tempBlockList) {

                        for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {

                            BlockData tempData = Bukkit.createBlockData(material);

                            player.sendBlockChange(block.getLocation(), tempData);
                        }
                    }

                    cancel();
                    return;
                }

                for(Snowball snowball : fallingSnowballs) {

                    if(!snowball.isDead())
                        snowball.getWorld().spawnParticle(Particle.WAX_OFF, snowball.getLocation(), 1, 0D, 0D, 0D, 0D);

                    // A snowball counts as landed once it is dead; deadSnowballs stops the same
                    // impact from being handled again on later runs.
                    if(!snowball.isDead() || deadSnowballs.contains(snowball))
                        continue;

                    deadSnowballs.add(snowball);

                    Location location = snowball.getLocation();

                    location.getWorld().spawnParticle(Particle.CLOUD, location, 5, 0D, 0D, 0D, 0.15000000596046448D);

                    // A landing turns painted blocks within 3 of the impact to snow for every
                    // player near the event.
                    for(Block block : LocationUtils.getCube(location, 3)) {

                        if(!terrainBlocks.containsKey(block))
                            continue;

                        for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS))
                            player.sendBlockChange(block.getLocation(), blockData);
                    }
                }

                spawnStep += 2;

                // After the last spot is used, runs only watch for landings.
                if(spawnStep >= tempBlockList.size())
                    return;

                Location snowballSpawnLoc = tempBlockList.get(spawnStep).getLocation();
                // Each snowball spawns seven blocks above its spot and is pushed down at 0.5
                // blocks per tick.
                snowballSpawnLoc.add(0D, 7D, 0D);

                Snowball snowball = eventLocation.getWorld().spawn(snowballSpawnLoc, Snowball.class);
                snowball.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                snowball.setVelocity(new Vector(0D, -0.5D, 0D));
                fallingSnowballs.add(snowball);

                soundPitch += 0.1;

                snowball.getWorld().playSound(snowball.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1, soundPitch);
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }

    public void spawnParticles() {

        new BukkitRunnable() {

            // Starting at 1 means the first run spawns a stand; after that, one spawns every
            // fourth run, which is every 8 ticks.
            int spawnStep = 1;

            public void run() {

                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                spawnStep--;

                if(spawnStep == 0) {

                    spawnStep = 4;

                    ArmorStand armorStand = eventLocation.getWorld().spawn(eventLocation, ArmorStand.class);

                    BoxEntity.updateEntity(armorStand);

                    particles.put(armorStand, 0D);
                    // A random start point spreads the stands around the ring.
                    circleIndexes.put(armorStand, Main.getRandom().nextInt(CIRCLE_POINTS));
                }

                for(ArmorStand armorStand : particles.keySet()) {

                    // Height climbs 0.15 per run, so after 47 runs it reaches 7.05 and the stand
                    // is removed on the next run. It stays in the map, so remove() repeats on each
                    // run and stopTheme reaches it too.
                    if(particles.get(armorStand) > 7D) {
                        armorStand.remove();
                        continue;
                    }

                    // The teleport uses the index read before the increment; each stand moves one
                    // point per run and laps the ring in 50 runs.
                    int circleIndex = circleIndexes.get(armorStand);

                    circleIndexes.put(armorStand, circleIndex + 1);

                    if(circleIndexes.get(armorStand) == CIRCLE_POINTS)
                        circleIndexes.put(armorStand, 0);

                    particles.put(armorStand, particles.get(armorStand) + 0.15D);

                    Location location = circleLocs.get(circleIndex).clone();
                    location.add(0D, particles.get(armorStand), 0D);

                    armorStand.teleport(location);

                    armorStand.getWorld().spawnParticle(Particle.WAX_OFF, armorStand.getEyeLocation(), 1, 0D, 0D, 0D, 0D);
                }
            }

        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }
}
