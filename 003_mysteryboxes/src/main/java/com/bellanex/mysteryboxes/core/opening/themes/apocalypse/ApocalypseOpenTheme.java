/*
 * Plays a meteor-shower opening around the event location, built from per-player fake block
 * changes and armor-stand meteors. startTheme stores the executor and calls generateTerrain, whose
 * timer grows a fake grass and dirt platform in three rings and then starts startApocalypse and
 * startScorchedGround together. The first spawns meteors aimed at platform blocks; the second
 * moves them every tick and scorches platform blocks where they land. These timers share maps and
 * lists that are created in generateTerrain, so stopTheme depends on startTheme having run first,
 * and every timer stops once the executor reports the event as cancelled.
 */
package com.bellanex.mysteryboxes.core.opening.themes.apocalypse;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.LocationUtils;

import io.github.bananapuncher714.nbteditor.NBTEditor;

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
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class ApocalypseOpenTheme implements OpenThemeExecutor {

    private OpenExecutor openExecutor;
    private Location eventLocation;

    /**
     * Keys are real blocks that players are shown as a fake material. stopTheme restores them, and
     * meteors only scorch blocks that are keys here.
     */
    private Map<Block, Material> terrainBlocks;
    private List<Block> scorchedBlocks;
    /**
     * Platform blocks that no meteor has been aimed at yet; a block is removed as soon as it is
     * picked as a target.
     */
    private List<Block> meteorTargets;
    /**
     * Per-tick movement vector of each meteor. Entries stay after a meteor is removed, so loops
     * over it check isDead.
     */
    private Map<ArmorStand, Vector> meteorEntities;
    /**
     * Number of ticks each meteor has moved; above 100 the finish check removes it.
     */
    private Map<ArmorStand, Long> meteorTimeSpans;
    /**
     * Set after the last volley, so the finish check cannot succeed while volleys are still to
     * come.
     */
    private boolean meteorsSpawned;

    @Override
    public void startTheme(OpenExecutor openExecutor) {
        this.openExecutor = openExecutor;

        generateTerrain();
    }

    @Override
    public void stopTheme() {
        // Updating a fresh state writes the block's real server state back, replacing the fake
        // grass, dirt, obsidian or magma that sendBlockChange showed players.
        for (Block block : terrainBlocks.keySet()) {
            block.getState().update();
        }
        for (ArmorStand entity : meteorEntities.keySet()) {
            entity.remove();
        }
    }

    public void generateTerrain() {
        terrainBlocks = new HashMap<>();
        scorchedBlocks = new ArrayList<>();
        meteorTargets = new ArrayList<>();
        meteorEntities = new HashMap<>();
        meteorTimeSpans = new HashMap<>();
        meteorsSpawned = false;
        eventLocation = openExecutor.getEventLocation();
        // Dropping the fraction and then one block puts the platform under the vault, e.g. Y 65.5
        // becomes 65 and then 64.
        if (openExecutor.getOpenData().vault != null) { //Lower location by 1 block when using a vault
            //We need to spawn some land underneath the player if he is on a vault
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }
        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        new BukkitRunnable() {

            // Counts down once per run: runs at ticks 0, 10 and 20 build rings of radius 3, 5 and
            // 7, and the fourth run at tick 30 starts both meteor timers.
            int terrainStep = 4;
            int terrainRadius = 3;
            float soundPitch = 0.75f;

            @Override
            public void run() {
                if (openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }
                terrainStep--;
                if (terrainStep == 0) {
                    startApocalypse();
                    startScorchedGround();
                    cancel();
                    return;
                }

                // The float field takes the double sum through the compound assignment, so the
                // pitch rises 1.0, 1.25, 1.5 across the three building runs.
                soundPitch += 0.25d;
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0f, soundPitch);
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25f, soundPitch);

                for (Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {
                    // Skips blocks already faked, air, buried blocks and blocks at or under a
                    // vault. && binds tighter than ||, so a covered block is skipped only when it
                    // lies more than half a block below the event: with event Y 64.0, a covered
                    // block at 63 is skipped (1 > 0.5) but one at 64 is kept.
                    if (terrainBlocks.containsKey(block)
                            || block.isEmpty()
                            || !block.getRelative(BlockFace.UP).isEmpty() && eventLocation.getY() - block.getY() > 0.5
                            || VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) != null //Make sure to not make any blocks at the place a vault will spawn
                            || VaultManager.getVault(block.getLocation()) != null)
                        continue;
                    //At this point, we can be sure that it will be a solid block anyway. Write it into the map so we can replace it later,
                    Material blockMaterial = Main.getRandom().nextBoolean() ? Material.GRASS_BLOCK : Material.DIRT;
                    // and send the block change to all players
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // The material is picked once per block above, so every player sees the
                        // same fake block.
                        BlockData blockData = Bukkit.createBlockData(blockMaterial);
                        player.sendBlockChange(block.getLocation(), blockData);
                    }
                    // Recording the block makes later, larger rings skip it and makes it a meteor
                    // target.
                    terrainBlocks.put(block, blockMaterial);
                    meteorTargets.add(block);
                }
                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    public void startApocalypse() {
        new BukkitRunnable() {

            int animationStep = 0;

            @Override
            public void run() {
                if (openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Three meteors per run over ten runs 12 ticks apart give 30 meteors, spawned
                // within 10 blocks horizontally and 8.5 to 15.5 blocks above the event.
                for (int i = 0; i < 3; i++) {
                    Location loc = new Location(eventLocation.getWorld(),
                            eventLocation.getX() + (Main.getRandom().nextDouble()-0.5) * 20,
                            eventLocation.getY() + 12 + (Main.getRandom().nextDouble()-0.5) * 7,
                            eventLocation.getZ() + (Main.getRandom().nextDouble()-0.5) * 20);
                    //Prefer a terrain block that no meteor has been aimed at yet
                    Location target = null;
                    if (meteorTargets.size() > 0) {
                        Block targetBlock = meteorTargets.get(Main.getRandom().nextInt(meteorTargets.size()));
                        target = targetBlock.getLocation();
                        meteorTargets.remove(targetBlock);
                    } else {
                        //No better target left, target a random location
                        List<Block> blockList = new ArrayList<>(terrainBlocks.keySet());
                        // Once every platform block has been picked, targets repeat, so several
                        // meteors can share one block.
                        target = blockList.get(Main.getRandom().nextInt(blockList.size())).getLocation();
                    }
                    spawnMeteor(loc, target);
                }

                animationStep++;
                // After the tenth volley the finish check in startScorchedGround may begin.
                if (animationStep == 10) {
                    meteorsSpawned = true;
                    cancel();
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 12L);
    }

    public void startScorchedGround() {
        new BukkitRunnable() {

            int finishStep = 0;
            boolean finished = false;

            @Override
            public void run() {
                if (openExecutor.isEventCancelled()) {
                    cancel();
                    return;
                }

                //Play ambient lava particles for scorched terrain
                for (Block block : scorchedBlocks) {
                    // Gives each scorched block a 1 in 200 chance per tick of a lava particle.
                    if (Main.getRandom().nextInt(200) < 1) {
                        block.getWorld().spawnParticle(Particle.LAVA, block.getLocation(), 1, 0, 2, 0, 1D);
                    }
                }

                // After finishing, only the ambient particles keep playing until the event is
                // cancelled; finishStep counts those ticks.
                if (finished) {
                    finishStep++;
                    return;
                }

                //Move the meteors and scorch the ground around those that have hit a block
                Iterator<ArmorStand> entities = meteorEntities.keySet().iterator();
                while (entities.hasNext()) {
                    ArmorStand entity = entities.next();
                    if (entity.isDead()) continue;
                    //Increase time that this meteor exists
                    meteorTimeSpans.put(entity, meteorTimeSpans.getOrDefault(entity, 0L) + 1);
                    // Gravity is off, so each tick the meteor moves by exactly its stored vector.
                    entity.teleport(entity.getLocation().add(meteorEntities.get(entity)));
                    entity.getWorld().spawnParticle(Particle.FLAME, entity.getEyeLocation().add(0, 0.15, 0), 1, 0, 0, 0, 0d);

                    // Tests the real server block one above the eye, so a hit happens on any solid
                    // block, including those shown as fake terrain.
                    Block headBlock = entity.getEyeLocation().add(0, 1, 0).getBlock();
                    if (headBlock.isEmpty()) continue;
                    entity.remove();

                    for (Block circleBlock : LocationUtils.getCube(headBlock.getLocation(), 3)) {
                        // Only platform blocks within the cube are scorched, so an impact off the
                        // platform changes nothing the players see.
                        if (!terrainBlocks.containsKey(circleBlock)) continue;
                        Material blockMaterial = Main.getRandom().nextBoolean() ? Material.OBSIDIAN : Material.MAGMA_BLOCK;
                        // and send the block change to all players
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            BlockData blockData = Bukkit.createBlockData(blockMaterial);
                            player.sendBlockChange(circleBlock.getLocation(), blockData);
                        }
                        scorchedBlocks.add(circleBlock);
                    }

                    Location blockMiddle = LocationUtils.setAirBlock(entity.getLocation(), BlockFace.UP);
                    blockMiddle.subtract(0, 0.25, 0);

                    // With a count of 0 the offsets act as a direction, so the 20 flames on the
                    // 0.15 ring fly outward at speed 0.15.
                    for (Location circleLoc : LocationUtils.getCircle(blockMiddle, 0.15, 20)) {
                        Vector velocity = circleLoc.toVector().subtract(blockMiddle.toVector()).normalize();
                        entity.getWorld().spawnParticle(Particle.FLAME, circleLoc.getX(), circleLoc.getY(), circleLoc.getZ(), 0, velocity.getX(), velocity.getY(), velocity.getZ(), 0.15d);
                    }
                    entity.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, blockMiddle, 1, 0, 0, 0, 1D);
                    entity.getWorld().playSound(blockMiddle, Sound.ENTITY_GENERIC_EXPLODE, 0.25f, 1.0f);
                    entity.getWorld().playSound(blockMiddle, Sound.BLOCK_LAVA_EXTINGUISH, 0.15f, 1.0f);
                }

                //Finish once all meteors hit the ground or timed out and have been removed
                if (!finished && meteorsSpawned && meteorEntities.size() > 0) {
                    int deadEntities = 0;
                    for (ArmorStand entity : meteorEntities.keySet()) {
                        // 100 moved ticks is about five seconds at one run per tick.
                        if (meteorTimeSpans.get(entity) > 100) {
                            entity.remove();
                        }
                        if (entity.isDead()) deadEntities++;
                    }
                    // Finishes only when every meteor ever spawned, hit or timed out, is dead.
                    if (deadEntities == meteorEntities.size()) {
                        finished = true;
                    }
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 1L);
    }

    /**
     * Spawns a meteor that moves towards the target at a random speed.
     * @param origin - the origin of the meteor
     * @param target - the target that the meteor points towards
     */
    public void spawnMeteor(Location origin, Location target) {
        // Spawned half a block below the chosen origin.
        ArmorStand as = (ArmorStand) origin.getWorld().spawn(origin.clone().subtract(0.0, 0.5, 0.0),
                ArmorStand.class);
        as.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
        as.setVisible(false);
        as.setSilent(true);
        as.setInvulnerable(true);
        as.setGravity(false);
        as.setMarker(false);

        String[] meteorTextures = new String[]{
                "https://textures.minecraft.net/texture/990cbd72e41a9bd411be929b73fd269206368b2810d6c6819918cb8eb66224f4",
                "https://textures.minecraft.net/texture/67c41930f8ff0f2b0430e169ae5f38e984df1244215705c6f173862844543e9d"
        };
        ItemStack helmet = NBTEditor.getHead(meteorTextures[Main.getRandom().nextInt(meteorTextures.length)]);
        as.getEquipment().setHelmet(helmet);
        //Velocity towards the target; the head pose follows it
        Vector direction = target.clone().toVector().subtract(as.getLocation().toVector()).normalize().multiply(0.75 + Main.getRandom().nextDouble()/1.75D);
        meteorEntities.put(as, direction);
        // The vector components are used directly as radians, e.g. (0.6, -0.8, 0) tilts the head
        // by 0.6 and -0.8 radians.
        as.setHeadPose(new EulerAngle(direction.getX(), direction.getY(), direction.getZ()));
    }
}
