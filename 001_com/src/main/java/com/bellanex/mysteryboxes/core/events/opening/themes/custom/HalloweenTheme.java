/*
 * Plays a Halloween opening animation around a box's event location. startTheme stores the event
 * and starts a 10-tick timer whose three passes send client-only nether brick replacements for
 * blocks in a growing cube, recording them in terrainBlocks. On the third pass it also calls
 * spawnSkeletons and spawnBats and shows any vault as a pumpkin. Those two methods start their own
 * 2-tick timers: one turns four pumpkin-headed skeletons, and both move bats through circleLocs
 * using the shared circleIndexes and the heights kept in bats. Every timer stops only once the
 * event reports cancellation; stopTheme then resends the real blocks and removes the skeletons and
 * bats.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.custom;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.Bat;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PlayerUtils;
import utils.PluginUtils;
import utils.WorldUtils;

public class HalloweenTheme implements ThemeExecutor {

    private OpenEvent openEvent;
    private Location eventLocation;
    /**
     * Players within this many blocks of the event location are sent the fake nether brick
     * terrain; others keep seeing the real blocks.
     */
    private final int VISIBILITY_RADIUS = 50;

    /**
     * Every faked block mapped to the material shown, including the vault's pumpkin; stopTheme
     * resends each one.
     */
    private Map<Block, Material> terrainBlocks;
    private List<LivingEntity> skeletons;
    /**
     * Each bat mapped to its height above its circle point; spawnBats raises it by 0.15 per run
     * and removes a bat once it passes 7.
     */
    private Map<LivingEntity, Double> bats;
    /**
     * Each bat's next index into circleLocs, kept in 0..CIRCLE_POINTS-1; both 2-tick timers
     * advance it.
     */
    private Map<LivingEntity, Integer> circleIndexes;
    /**
     * Points from LocationUtils.getCircle built with CIRCLE_RADIUS and CIRCLE_POINTS; the index
     * wrap assumes the list holds exactly CIRCLE_POINTS entries.
     */
    private List<Location> circleLocs;
    private final int CIRCLE_RADIUS = 4;
    private final int CIRCLE_POINTS = 50;

    @Override
    public void startTheme(OpenEvent openEvent){

        this.openEvent = openEvent;
        generateTerrain();

    }

    @Override
    public void stopTheme(){

        // getState().update() writes each block's real state back, undoing the client-only bricks
        // and the pumpkin.
        for(Block block : terrainBlocks.keySet())
            block.getState().update();

        for(LivingEntity entity : skeletons)
            entity.remove();

        for(LivingEntity entity : bats.keySet())
            entity.remove();

    }

    public void generateTerrain(){

        terrainBlocks = new HashMap<>();
        bats = new HashMap<>();
        skeletons = new ArrayList<>();
        eventLocation = openEvent.getEventLocation();

        // For a vault opening the location is snapped to the block grid and moved one lower, e.g.
        // y 64.7 becomes 63.0, before the circle and skeleton spots are derived from it.
        if(openEvent.getOpenData().vault != null){
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        circleIndexes = new HashMap<>();
        circleLocs = LocationUtils.getCircle(eventLocation, CIRCLE_RADIUS, CIRCLE_POINTS);

        // With no delay and a 10-tick period: tick 0 fakes radius 3, tick 10 radius 5, tick 20
        // spawns the mobs, shows the pumpkin and fakes radius 7, and tick 30 stops.
        new BukkitRunnable(){

            int terrainStep = 4;
            int terrainRadius = 3;
            public void run(){

                if(openEvent.isEventCancelled()){
                    cancel();
                    return;
                }

                terrainStep--;
                if(terrainStep == 0){
                    cancel();
                    return;
                }

                if(terrainStep == 1){
                    spawnSkeletons();
                    spawnBats();
                    // The vault is shown as a pumpkin to every player in its world, not only nearby
                    // ones. Recording it before the cube pass keeps that pass from overwriting it
                    // and lets stopTheme restore it.
                    if(openEvent.getOpenData().vault != null){
                        Location vaultLoc = openEvent.getOpenData().vault.getVaultLoc();
                        for(Player player : vaultLoc.getWorld().getPlayers())
                            player.sendBlockChange(vaultLoc, Bukkit.createBlockData(Material.PUMPKIN));
                        terrainBlocks.put(vaultLoc.getBlock(), Material.PUMPKIN);
                    }
                }

                for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)){

                    // Skips blocks already recorded, air, anything below the event Y, and any
                    // block that is a vault or lies directly under one.
                    if(!terrainBlocks.containsKey(block) && !block.isEmpty() && !(block.getLocation().getY() < eventLocation.getY()) &&
                            VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) == null && VaultData.getVault(block.getLocation()) == null){

                        Material material = Material.NETHER_BRICKS;
                        BlockData blockData = Bukkit.createBlockData(material);
                        // Slabs and stairs keep their half, shape and facing, so the outline of
                        // the terrain does not change.
                        if(block.getBlockData() instanceof Slab){
                            Slab slab = (Slab)block.getBlockData();
                            material = Material.NETHER_BRICK_SLAB;
                            blockData = Bukkit.createBlockData(material);
                            ((Slab) blockData).setType(slab.getType());
                        }else if(block.getBlockData() instanceof Stairs){
                            Stairs stairs = (Stairs)block.getBlockData();
                            material = Material.NETHER_BRICK_STAIRS;
                            blockData = Bukkit.createBlockData(material);
                            ((Stairs) blockData).setShape(stairs.getShape());
                            ((Stairs) blockData).setFacing(stairs.getFacing());
                        }

                        WorldUtils.playStepSound(block.getLocation(), blockData.getMaterial(), 1);

                        for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS))
                            player.sendBlockChange(block.getLocation(), blockData);

                        // Recording the block stops later, larger cubes from sending it again and
                        // lets stopTheme restore it.
                        terrainBlocks.put(block, material);

                    }

                }

                terrainRadius += 2;

            }

        }.runTaskTimer(Main.getPlugin(), 0L, 10L);

    }

    public void spawnSkeletons(){

        // Four spots 3 blocks out on both X and Z, one on each diagonal corner around the event
        // location.
        for(Location location : new Location[]{
                new Location(eventLocation.getWorld(), eventLocation.getX() - 3,eventLocation.getY(), eventLocation.getZ() - 3),
                new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() + 3),
                new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
                new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3)
        }){

            // Each spot is passed to setAirLocation, raised a quarter block, and turned to face
            // the event location.
            LocationUtils.setAirLocation(location, BlockFace.UP);
            location.add(0, 0.25, 0);
            location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());

            Skeleton skeleton = eventLocation.getWorld().spawn(location, Skeleton.class);
            skeleton.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
            skeleton.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
            // With AI off and no collisions the skeletons stay put; they move only through the
            // teleports in the timer below.
            skeleton.setAI(false);
            skeleton.setCollidable(false);

            skeletons.add(skeleton);

            skeleton.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, skeleton.getEyeLocation(), 1, 0, 0, 0, 1);

        }

        new BukkitRunnable(){

            // skeletonStep starts at 0, so the first run turns the heads; it is then set to 5 and
            // counted down, so turns repeat every 5 runs, i.e. every 10 ticks.
            int skeletonStep = 0;
            public void run(){

                if(openEvent.isEventCancelled()){
                    cancel();
                    return;
                }

                if(skeletonStep == 0){
                    skeletonStep = 5;
                    for(LivingEntity skeleton : skeletons){

                        Location location = skeleton.getLocation();
                        // A random yaw and pitch are set on a copy of the location and applied by
                        // teleport, so the skeleton seems to look around.
                        location.setYaw(PluginUtils.getRandomInt(-180, 180));
                        location.setPitch(PluginUtils.getRandomInt(-90, 90));
                        skeleton.teleport(location);

                        final Location offsetLocation = location.clone();
                        offsetLocation.add(Main.getRandom().nextDouble() - 0.5, 0, Main.getRandom().nextDouble() - 0.5);
                        // With count 0 this vector is the particle direction, so the flame and
                        // smoke drift straight up from a spot near the skeleton's feet.
                        Vector vector = new Vector(0, 0.15, 0);

                        skeleton.getWorld().spawnParticle(Particle.FLAME, offsetLocation, 0, vector.getX(), vector.getY(), vector.getZ(), 1);
                        skeleton.getWorld().spawnParticle(Particle.SMOKE_NORMAL, offsetLocation, 0, vector.getX(), vector.getY(), vector.getZ(), 1);

                    }
                }

                skeletonStep--;

                // This timer also moves the bats, so together with spawnBats' timer each index
                // advances twice per 2 ticks; only spawnBats raises the height.
                for(LivingEntity bat : bats.keySet()){

                    int index = circleIndexes.get(bat);

                    circleIndexes.put(bat, index + 1);
                    // Wraps the index, e.g. 49 + 1 = 50 becomes 0; the old index is still used for
                    // this move.
                    if(circleIndexes.get(bat) == CIRCLE_POINTS)
                        circleIndexes.put(bat, 0);

                    Location location = circleLocs.get(index).clone();
                    location.add(0, bats.get(bat), 0);
                    // Each bat is turned to face the event location as it circles.
                    location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());

                    bat.teleport(location);

                    bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);
                    bat.getWorld().spawnParticle(Particle.SMOKE_NORMAL, bat.getEyeLocation(), 1, 0, 0, 0, 0);

                }

            }

        }.runTaskTimer(Main.getPlugin(), 0L, 2L);

    }

    public void spawnBats(){

        new BukkitRunnable(){

            // spawnStep starts at 1, so the first run spawns a bat; after that one appears every 8
            // runs, i.e. every 16 ticks.
            int spawnStep = 1;
            public void run(){

                if(openEvent.isEventCancelled()){
                    cancel();
                    return;
                }

                spawnStep--;
                if(spawnStep == 0){
                    spawnStep = 8;
                    // A new bat starts at the event location with height 0 and a random start
                    // index from 0 to 49.
                    Bat bat = eventLocation.getWorld().spawn(eventLocation, Bat.class);
                    bat.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                    bat.setAI(false);
                    bat.setCollidable(false);

                    bats.put(bat, 0.0d);
                    circleIndexes.put(bat, Main.getRandom().nextInt(CIRCLE_POINTS));
                }

                for(LivingEntity bat : bats.keySet()){

                    // Checked before the raise: at 0.15 per run the height passes 7 after 47 runs
                    // (about 7.05), so a bat lasts about 94 ticks; it stays in both maps
                    // afterwards.
                    if(bats.get(bat) > 7d){
                        bat.remove();
                        continue;
                    }

                    int index = circleIndexes.get(bat);

                    circleIndexes.put(bat, index + 1);
                    if(circleIndexes.get(bat) == CIRCLE_POINTS)
                        circleIndexes.put(bat, 0);

                    // Each run lifts the bat 0.15, and it is teleported to its circle point plus
                    // that height.
                    bats.put(bat, bats.get(bat) + 0.15d);

                    Location location = circleLocs.get(index).clone();
                    location.add(0, bats.get(bat), 0);

                    bat.teleport(location);

                    bat.getWorld().spawnParticle(Particle.FLAME, bat.getEyeLocation(), 1, 0, 0, 0, 0);

                }

            }

        }.runTaskTimer(Main.getPlugin(), 0L, 2L);

    }

}
