/*
 * Runs the apocalypse theme with block changes sent to players and armor-stand meteors.
 * generateTerrain sends grass or dirt to every online player in a growing cube around the event
 * over three half-second pulses. The next pulse launches startApocalypse, which spawns meteors
 * aimed at terrain blocks, and startScorchedGround, which moves them each tick and turns impact
 * areas into obsidian or magma. These tasks share the collections below, and each ends itself once
 * the event is cancelled.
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
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

import utils.LocationUtils;

public class ApocalypseTheme implements ThemeExecutor {

    private OpenEvent openEvent;
    private Location eventLocation;
    /**
     * Each fake terrain block with the material sent for it; scorching and stopTheme only touch
     * blocks in this map.
     */
    private Map<Block, Material> terrainBlocks;
    private List<Block> scorchedBlocks;
    /**
     * Terrain blocks not yet aimed at; each meteor takes its target out of this list.
     */
    private List<Block> meteorTargets;
    /**
     * Each meteor with the fixed displacement it moves by every tick.
     */
    private Map<ArmorStand, Vector> meteorEntities;
    /**
     * Ticks each meteor has been moved, used to remove meteors older than 100.
     */
    private Map<ArmorStand, Long> meteorTimeSpans;
    /**
     * Set only after the last meteor pulse; the scorched task can finish only once this is true.
     */
    private boolean meteorsSpawned;

    @Override
    public void startTheme(OpenEvent openEvent) {
        this.openEvent = openEvent;
        generateTerrain();
    }

    /**
     * Requires startTheme to have run, since the collections are created in generateTerrain; the
     * scheduled tasks are not cancelled here.
     */
    @Override
    public void stopTheme() {
        for(Block block : terrainBlocks.keySet()) block.getState().update(); // Refreshing blocks
        for(ArmorStand meteor : meteorEntities.keySet()) meteor.remove(); // Removing remaining meteors
    }

    public void generateTerrain(){
        // All shared collections are recreated before any task that reads them is scheduled.
        terrainBlocks = new HashMap<>();
        scorchedBlocks = new ArrayList<>();
        meteorTargets = new ArrayList<>();
        meteorEntities = new HashMap<>();
        meteorTimeSpans = new HashMap<>();
        meteorsSpawned = false;
        eventLocation = openEvent.getEventLocation();

        // Moving the location to the block below the vault
        if(openEvent.getOpenData().vault != null){
            // Snapping to the block Y and stepping down one puts the location in the block under
            // the vault: Y 64.7 becomes 64, then 63.
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);
        new BukkitRunnable(){
            // The countdown gives three terrain pulses, with radius 3, 5 and 7 and pitch 1.0, 1.25
            // and 1.5, before the fourth pulse starts the meteors.
            int terrainStep = 4;
            int terrainRadius = 3;
            float soundPitch = 0.75f;
            @Override
            public void run(){
                // If the event has been cancelled
                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Final pulse (stop generating terrain)
                terrainStep--;
                if(terrainStep == 0){
                    // Start apocalypse and get back to the terrain
                    startApocalypse();
                    startScorchedGround();
                    cancel();
                    return;
                }

                // Continue to generate terrain and play rising notes
                soundPitch += 0.25;
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, soundPitch);
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25f, soundPitch);

                // Generating terrain
                for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)){
                    // Blocks claimed by an inner layer are skipped, as are empty blocks.
                    if(terrainBlocks.containsKey(block)) continue;
                    if (block.isEmpty()) continue;
                    // A covered block is skipped when it lies more than half a block below the
                    // event location, so buried blocks stay as they are.
                    if (!block.getRelative(BlockFace.UP).isEmpty() && eventLocation.getY() - block.getY() > 0.5) continue;
                    // Vault blocks and blocks directly under a vault are never changed.
                    if (VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) != null) continue;
                    if (VaultData.getVault(block.getLocation()) != null) continue;

                    // Setting the new blocks to the terrain
                    Material blockMat = Main.getRandom().nextBoolean() ? Material.GRASS_BLOCK : Material.DIRT;
                    for(Player player : Bukkit.getOnlinePlayers()){
                        BlockData blockData = Bukkit.createBlockData(blockMat);
                        player.sendBlockChange(block.getLocation(), blockData);
                    }

                    // Adding the block and meteor targets list
                    terrainBlocks.put(block, blockMat);
                    // Every terrain block starts out as a meteor target.
                    meteorTargets.add(block);
                }
                terrainRadius += 2; // Terrain radius growing for each layer
            }
        }.runTaskTimer(Main.getPlugin(), 0, 10);
    }

    /**
     * Unless the event is cancelled, ten pulses 12 ticks apart spawn three meteors each, 30 in
     * all, from random points within 10 blocks across and 8.5 to 15.5 blocks above the event.
     */
    public void startApocalypse(){
        new BukkitRunnable(){
            int animationStep;
            @Override
            public void run(){
                // If the event has been cancelled
                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Spawning three meteors each pulse
                for(int i = 0; i < 3; i++){
                    Location meteorSpawnLoc = new Location(eventLocation.getWorld(),
                            eventLocation.getX() + (Main.getRandom().nextDouble()-0.5) * 20,
                            eventLocation.getY() + 12 + (Main.getRandom().nextDouble()-0.5) * 7,
                            eventLocation.getZ() + (Main.getRandom().nextDouble()-0.5) * 20);

                    Location meteorTarget;
                    // Targets are drawn without repeats until the list runs out, then any terrain
                    // block can be hit again.
                    if(meteorTargets.size() > 0){
                        Block randomMeteorTarget = meteorTargets.get(Main.getRandom().nextInt(meteorTargets.size()));
                        meteorTarget = randomMeteorTarget.getLocation();
                        meteorTargets.remove(randomMeteorTarget);
                    } else{
                        List<Block> blockList = new ArrayList<>(terrainBlocks.keySet());
                        // With no terrain blocks at all, nextInt(0) throws
                        // IllegalArgumentException, so a pulse needs at least one generated block.
                        Block randomMeteorTarget = blockList.get(Main.getRandom().nextInt(blockList.size()));
                        meteorTarget = randomMeteorTarget.getLocation();
                    }
                    spawnMeteor(meteorSpawnLoc, meteorTarget);
                }

                animationStep++;
                // Setting meteorsSpawned lets the scorched task finish once every meteor is dead.
                if(animationStep == 10) { meteorsSpawned = true; cancel(); } // Stopping after 10 pulses
            }
        }.runTaskTimer(Main.getPlugin(), 0, 12);
    }

    /**
     * Every tick this moves each live meteor by its stored vector; on impact it scorches terrain
     * within a radius-3 cube, plays an explosion and records the scorched blocks. It ends only
     * when the event is cancelled, so the lava splashes keep going after it finishes.
     */
    public void startScorchedGround(){
        new BukkitRunnable(){
            int finishStep = 0;
            boolean finished = false;
            @Override
            public void run(){
                // If the event has been cancelled
                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Generating lava splashes in the scorched ground
                for(Block block : scorchedBlocks){
                    // A 1 in 200 chance per tick gives a splash about every 10 seconds per block;
                    // a block scorched by several impacts is listed several times and splashes
                    // more often.
                    if(Main.getRandom().nextInt(200) < 1){
                        block.getWorld().spawnParticle(Particle.LAVA, block.getLocation(), 1, 0,2,0, 1);
                    }
                }

                // Once all meteors are gone, only the lava splashes keep going
                if(finished) {
                    finishStep++;
                    return;
                }

                // Getting the meteors to destroy terrains / generate scorched ground
                for(ArmorStand meteor : meteorEntities.keySet()){
                    // Removed meteors stay in the map and are skipped here.
                    if(meteor.isDead()) continue;
                    // Absent meteors start from 0 ticks.
                    meteorTimeSpans.put(meteor, meteorTimeSpans.getOrDefault(meteor, 0L) + 1);
                    meteor.teleport(meteor.getLocation().add(meteorEntities.get(meteor))); // Adding meteor velocity
                    meteor.getWorld().spawnParticle(Particle.FLAME, meteor.getEyeLocation().add(0,0.15,0), 1, 0,0,0, 0);
                    // Impact is tested on the block one above the eye location; the meteor keeps
                    // moving while that block is empty.
                    Block blockMeteor = meteor.getEyeLocation().add(0,1,0).getBlock();

                    // Checking if meteor reached the ground
                    if(blockMeteor.isEmpty()) continue;
                    meteor.remove();

                    // Adding scorch ground effect if target is in terrain list
                    for(Block block : LocationUtils.getCube(blockMeteor.getLocation(), 3)){
                        // Only fake terrain blocks are scorched; real blocks in the cube stay as
                        // they are.
                        if(!terrainBlocks.containsKey(block)) continue;
                        Material blockMat = Main.getRandom().nextBoolean() ? Material.OBSIDIAN : Material.MAGMA_BLOCK;
                        for(Player player : Bukkit.getOnlinePlayers()){
                            BlockData blockData = Bukkit.createBlockData(blockMat);
                            player.sendBlockChange(block.getLocation(), blockData);
                        }

                        // Marking the block as scorched
                        scorchedBlocks.add(block);
                    }

                    // Adding the explosion effect and fire circle around effect
                    Location locMeteor = LocationUtils.setAirBlock(meteor.getLocation(), BlockFace.UP);
                    locMeteor.subtract(0,0.25,0);
                    // With a count of 0, each flame takes the offsets as its direction and 0.15 as
                    // its speed, so the 20 particles fly outward from the impact.
                    for(Location loc : LocationUtils.getCircle(locMeteor, 0.15, 20)){
                        Vector vector = loc.toVector().subtract(locMeteor.toVector()).normalize();
                        meteor.getWorld().spawnParticle(Particle.FLAME, loc.getX(), loc.getY(), loc.getZ(), 0, vector.getX(), vector.getY(), vector.getZ(), 0.15);
                    }
                    meteor.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, locMeteor, 1, 0,0,0,1);
                    meteor.getWorld().playSound(locMeteor, Sound.ENTITY_GENERIC_EXPLODE, 0.25f, 1f);
                    meteor.getWorld().playSound(locMeteor, Sound.BLOCK_LAVA_EXTINGUISH, 0.15f, 1f);
                }

                // Tracking the meteor fired
                if(!finished && meteorEntities.size() > 0){
                    // Dead meteors include those removed on impact and those removed here after
                    // 100 ticks, so a meteor that misses cannot keep the task from finishing.
                    int firedMeteors = 0;
                    for(ArmorStand meteor : meteorEntities.keySet()){
                        if(meteorTimeSpans.get(meteor) > 100) meteor.remove(); // If the fired meteor is still alive after 100 ticks
                        if(meteor.isDead()) firedMeteors++;
                    }
                    // Finished once all pulses have spawned and every meteor is dead. This is checked only
                    // after at least one meteor exists.
                    if(meteorsSpawned && firedMeteors == meteorEntities.size()) finished = true;
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, 1);
    }

    public void spawnMeteor(Location start, Location target){
        // The meteor is an invisible, silent, invulnerable armor stand without gravity, spawned
        // half a block below the start.
        ArmorStand meteor = (ArmorStand) start.getWorld().spawn(start.clone().subtract(0,0.5,0), ArmorStand.class);
        meteor.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
        meteor.setVisible(false);
        meteor.setSilent(true);
        meteor.setInvulnerable(true);
        meteor.setGravity(false);
        meteor.setMarker(false);

        String[] meteorTextures = new String[]{
                "https://textures.minecraft.net/texture/990cbd72e41a9bd411be929b73fd269206368b2810d6c6819918cb8eb66224f4",
                "https://textures.minecraft.net/texture/67c41930f8ff0f2b0430e169ae5f38e984df1244215705c6f173862844543e9d"
        };

        // Speed runs from 0.75 to just under 1.32 blocks per tick, so a 15-block flight takes
        // about 11 to 20 ticks.
        Vector toTarget = target.clone().toVector().subtract(meteor.getLocation().toVector()).normalize().multiply(0.75 + (Main.getRandom().nextDouble() / 1.75));
        meteorEntities.put(meteor, toTarget); // Adding the meteor with its velocity towards the target
        // The vector components are used as head pose angles in radians.
        meteor.setHeadPose(new EulerAngle(toTarget.getX(), toTarget.getY(), toTarget.getZ()));
    }
}
