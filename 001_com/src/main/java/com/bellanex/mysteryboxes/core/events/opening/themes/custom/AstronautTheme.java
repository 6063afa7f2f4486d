/*
 * Plays a space-themed opening animation around a box's event location. startTheme must run first:
 * it stores the event and starts a 10-tick timer whose three passes send client-only end stone
 * brick and purpur replacements for blocks in a growing cube, recording each in terrainBlocks.
 * After the last pass, disableGravity starts a per-tick timer that lifts a nearby player and
 * launches gravity-free falling blocks off purpur tiles, tracked in gravityBlockEntities with
 * speed factors in blockEntitiesVelocity. Both timers stop only once the event reports itself
 * cancelled. stopTheme then resends the real blocks, removes the spawned blocks and clears the two
 * potion effects.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.custom;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeExecutor;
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
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PlayerUtils;
import utils.WorldUtils;

public class AstronautTheme implements ThemeExecutor {

    private OpenEvent openEvent;
    private Location eventLocation;
    /**
     * Players within this many blocks of the event location are sent the fake terrain; everyone
     * else keeps seeing the real blocks.
     */
    private final int VISIBILITY_RADIUS = 50;

    /**
     * Every block given a fake look, mapped to the material it was shown as; stopTheme resends
     * each one, and disableGravity reads the material to find full purpur tiles.
     */
    private Map<Block, Material> terrainBlocks;
    private List<Entity> gravityBlockEntities;
    /**
     * Per falling block, a speed factor in [0.5, 1.5) chosen in spawnGravityBlock and scaled by
     * 0.05 on every tick.
     */
    private Map<Entity, Double> blockEntitiesVelocity;

    @Override
    public void startTheme(OpenEvent openEvent){

        this.openEvent = openEvent;
        generateTerrain();

    }

    @Override
    public void stopTheme(){

        // getState().update() writes the block's real server state back, so clients drop the
        // material sent earlier by sendBlockChange.
        for(Block block : terrainBlocks.keySet())
            block.getState().update();

        for(Entity entity : gravityBlockEntities)
            entity.remove();

        // Both effects are cleared here because the per-tick timer keeps reapplying them every 10
        // ticks while the player stays within 5 blocks.
        Player player = openEvent.getPlayer();
        if(player != null){
            player.removePotionEffect(PotionEffectType.LEVITATION);
            player.removePotionEffect(PotionEffectType.SLOW_FALLING);
        }

    }

    public void generateTerrain(){

        // The collections are created only here, so generateTerrain must run before stopTheme or
        // disableGravity touch them.
        terrainBlocks = new HashMap<>();
        gravityBlockEntities = new ArrayList<>();
        blockEntitiesVelocity = new HashMap<>();
        eventLocation = openEvent.getEventLocation();

        // For a vault opening the location is snapped to the block grid and moved one lower, e.g.
        // y 64.7 becomes 63.0, and the cube pass and Y filter use that level.
        if(openEvent.getOpenData().vault != null){
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        // With no delay and a 10-tick period: tick 0 fakes radius 3, tick 10 radius 5, tick 20
        // radius 7 in purpur, and tick 30 calls disableGravity and stops.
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
                    disableGravity();
                    cancel();
                    return;
                }

                for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)){

                    // Skips blocks already faked, air, anything below the event Y, and any block
                    // that is a vault or lies directly under one, so the box itself keeps its
                    // look.
                    if(!terrainBlocks.containsKey(block) && !block.isEmpty() && !(block.getLocation().getY() < eventLocation.getY())&&
                            VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) == null && VaultData.getVault(block.getLocation()) == null){

                        // Only the third pass uses purpur, and faked blocks are skipped, so purpur
                        // covers just the blocks first reached at radius 7; those are the tiles
                        // disableGravity launches from.
                        Material material = terrainStep == 1 ? Material.PURPUR_BLOCK : Material.END_STONE_BRICKS;
                        BlockData blockData = Bukkit.createBlockData(material);
                        // Slabs and stairs keep their half, shape and facing, so the outline of
                        // the terrain does not change.
                        if(block.getBlockData() instanceof Slab){
                            Slab slab = (Slab)block.getBlockData();
                            material = terrainStep == 1 ? Material.PURPUR_SLAB : Material.END_STONE_BRICK_SLAB;
                            blockData = Bukkit.createBlockData(material);
                            ((Slab) blockData).setType(slab.getType());
                        }else if(block.getBlockData() instanceof Stairs){
                            Stairs stairs = (Stairs)block.getBlockData();
                            material = terrainStep == 1 ? Material.PURPUR_STAIRS : Material.END_STONE_BRICK_STAIRS;
                            blockData = Bukkit.createBlockData(material);
                            ((Stairs) blockData).setShape(stairs.getShape());
                            ((Stairs) blockData).setFacing(stairs.getFacing());
                        }

                        WorldUtils.playStepSound(block.getLocation(), blockData.getMaterial(), 1);

                        for(Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS))
                            player.sendBlockChange(block.getLocation(), blockData);

                        // For slabs and stairs the recorded material is the slab or stairs type,
                        // so only full purpur blocks pass the PURPUR_BLOCK checks later.
                        terrainBlocks.put(block, material);

                    }

                }

                terrainRadius += 2;

            }

        }.runTaskTimer(Main.getPlugin(), 0L, 10L);

    }

    public void disableGravity(){

        eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_ZOMBIE_VILLAGER_CONVERTED, 1, 1);
        eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 0);

        // Each faked block gets one END_ROD particle; with count 0 the offsets act as the
        // direction (0, 1, 0) and the last argument as a random speed.
        for(Block block : terrainBlocks.keySet()){

            for(int i = 0; i < 1; i++){
                Location location = block.getLocation().add(0.5, 1, 0.5);
                location.add(Main.getRandom().nextDouble() - 0.5, 0, Main.getRandom().nextDouble() - 0.5);
                location.getWorld().spawnParticle(Particle.END_ROD, location, 0, 0, 1, 0, Main.getRandom().nextDouble());
            }

            // Full purpur tiles with air above each launch one block straight away, marked by a
            // large explosion puff.
            if(terrainBlocks.get(block) == Material.PURPUR_BLOCK && block.getRelative(BlockFace.UP).isEmpty()){
                Location location = block.getLocation().add(0.5, 1, 0.5);
                location.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, location, 1, 0, 0, 0, 1);
                spawnGravityBlock(block);
            }

        }

        new BukkitRunnable(){

            // Both counters start at -1, so the first tick reaches 0 and acts at once; resetting
            // to -10 repeats each action every 10 ticks.
            int potionStep = -1;
            int gravityBlockStep = -1;

            public void run(){

                if(openEvent.isEventCancelled()){
                    cancel();
                    return;
                }

                final Player player = openEvent.getPlayer();

                potionStep++;
                if(potionStep == 0){
                    potionStep = -10;

                    // Within 5 blocks in the same world the player gets 20 ticks of levitation and
                    // 100 ticks of slow falling at amplifier 4, with no particles or icon; the
                    // 10-tick refresh keeps the lift going while they stay close.
                    boolean potion = player.getWorld() == eventLocation.getWorld() && player.getLocation().distance(eventLocation) <= 5;
                    if(potion){
                        player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 20, 0, true, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 100, 4, true, false, false));
                    }

                }

                gravityBlockStep++;
                if(gravityBlockStep == 0){
                    gravityBlockStep = -10;

                    // nextInt(100) <= 15 accepts 16 of 100 values, and the break stops after the
                    // first launch, so at most one new block rises per 10 ticks.
                    for(Block block : terrainBlocks.keySet()){
                        if(Main.getRandom().nextInt(100) <= 15){
                            if(terrainBlocks.get(block) == Material.PURPUR_BLOCK && block.getRelative(BlockFace.UP).isEmpty()){
                                spawnGravityBlock(block);
                                break;
                            }
                        }
                    }

                }

                for(Entity entity : gravityBlockEntities){

                    if(!entity.isDead()){

                        // Gravity is off, so this velocity alone moves the block and is set again
                        // each tick: a factor of 0.8 gives 0.04 blocks per tick upward.
                        entity.setVelocity(new Vector(0, blockEntitiesVelocity.get(entity), 0).multiply(0.05));
                        final Location location = entity.getLocation();

                        // A block goes once it is more than 10 above the event Y or the block
                        // above it is not empty; removed entities stay in the list and the isDead
                        // check skips them.
                        if(location.getY() - eventLocation.getY() > 10)
                            entity.remove();

                        if(!location.getBlock().getRelative(BlockFace.UP).isEmpty())
                            entity.remove();

                    }

                }

                for(Block block : terrainBlocks.keySet()){

                    // Each tick, each purpur tile has a 3-in-100 chance of giving off an upward
                    // END_ROD spark.
                    if(Main.getRandom().nextInt(100) <= 2 && terrainBlocks.get(block) == Material.PURPUR_BLOCK){
                        block.getWorld().spawnParticle(Particle.END_ROD, block.getLocation().add(0.5, 0, 0.5), 0, 0, 1, 0, Main.getRandom().nextDouble());
                    }

                }

            }

        }.runTaskTimer(Main.getPlugin(), 0L, 1L);

    }

    public void spawnGravityBlock(Block block){
        // block must be a key of terrainBlocks; the falling block appears centred one block above
        // it, made of the recorded material.
        BlockData data = Bukkit.createBlockData(terrainBlocks.get(block));
        final FallingBlock blockEntity = block.getWorld().spawnFallingBlock(block.getLocation().add(0.5, 1, 0.5), data);
        blockEntity.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
        blockEntity.setGravity(false);
        gravityBlockEntities.add(blockEntity);
        // A first draw below 0.5 is replaced by 0.5 plus a fresh draw, so the factor always lies
        // in [0.5, 1.5); for example 0.3 then 0.7 gives 1.2.
        double multiplier = Main.getRandom().nextDouble();
        if(multiplier < 0.5) multiplier = 0.5 + Main.getRandom().nextDouble();
        blockEntitiesVelocity.put(blockEntity, multiplier);
    }

}
