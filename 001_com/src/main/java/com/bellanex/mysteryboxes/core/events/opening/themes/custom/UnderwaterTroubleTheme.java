/*
 * Plays an underwater-styled opening around the event location. A ten-tick task repaints the
 * ground in growing prismarine squares, and on its last painting pass it floods the air above with
 * client-side water and starts the guardian task. The guardian task spawns four guardians once the
 * opening's box entity exists, ties a laser from each guardian to the box's eyes, and every two
 * ticks walks them around a ring of points. Every block change is sent only to clients and
 * recorded in terrainBlocks, which stopTheme uses with the guardian list and laser map to undo the
 * scene. startTheme must run before stopTheme, because generateTerrain creates those collections.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.custom;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.compiled.Laser;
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
import org.bukkit.entity.Guardian;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;

public class UnderwaterTroubleTheme implements ThemeExecutor {

    private OpenEvent openEvent;

    private Location eventLocation;
    /**
     * Blocks whose look was changed for clients, mapped to the material shown; the keys also let
     * later passes skip blocks already painted.
     */
    private Map<Block, Material> terrainBlocks;
    private List<LivingEntity> guardians;
    /**
     * Each running laser mapped to the guardian it starts from, so its start point can follow that
     * guardian as it moves.
     */
    private Map<Laser.GuardianLaser, LivingEntity> lasers;

    /**
     * Next ring position for each guardian, as an index into circleLocs.
     */
    private Map<LivingEntity, Integer> circleIndexes;
    private List<Location> circleLocs;

    public void startTheme(OpenEvent openEvent) {

        this.openEvent = openEvent;

        generateTerrain();
    }

    public void stopTheme() {

        // update() on a fresh state writes the block's real server state back, so clients get the
        // actual block again in place of the fake one.
        for(Block block : terrainBlocks.keySet())
            block.getState().update();

        for(LivingEntity guardian : guardians)
            guardian.remove();

        for(Laser.GuardianLaser laser : lasers.keySet()) {

            // Only lasers that were started are stopped.
            if(!laser.isStarted())
                continue;

            laser.stop();
        }
    }

    public void generateTerrain() {

        terrainBlocks = new HashMap<>();
        guardians = new ArrayList<>();
        lasers = new HashMap<>();

        circleIndexes = new HashMap<>();

        eventLocation = openEvent.getEventLocation();

        if(openEvent.getOpenData().vault != null) {
            // Vault openings start one block lower, aligned to the block grid.
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0D, 1D, 0D);
        }

        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        // Ring of orbit points with radius 4.5 around the event; the guardian orbit wraps its
        // indexes at 50, matching the point count requested here.
        circleLocs = LocationUtils.getCircle(eventLocation, 4.5, 50);

        // Runs every 10 ticks from now. terrainStep goes 3, 2, 1 and the fourth run cancels, so
        // there are three painting passes at cube radius 3, 5 and 7; because painted blocks are
        // skipped, each pass only adds the new outer ring.
        new BukkitRunnable() {

            int terrainStep = 4;
            int terrainRadius = 3;
            float soundPitch = 0.75F;

            public void run() {

                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                terrainStep--;

                if(terrainStep == 0) {
                    cancel();
                    return;
                }

                // Third run only: spawns the guardians, plays splash sounds, shows wet sponge on
                // the vault and fills a water sphere; these blocks are recorded before the cube
                // below, so the cube pass skips them.
                if(terrainStep == 1) {

                    spawnGuardians();

                    eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_PLAYER_SPLASH_HIGH_SPEED, 1, 0);
                    eventLocation.getWorld().playSound(eventLocation, Sound.ENTITY_ZOMBIE_CONVERTED_TO_DROWNED, 1, 0);

                    if(openEvent.getOpenData().vault != null) {

                        Location vaultLoc = openEvent.getOpenData().vault.getVaultLoc();
                        BlockData data = Bukkit.createBlockData(Material.WET_SPONGE);

                        for(Player player : Bukkit.getOnlinePlayers())
                            player.sendBlockChange(vaultLoc, data);

                        terrainBlocks.put(vaultLoc.getBlock(), Material.WET_SPONGE);
                    }

                    // Only empty blocks within radius 6 of a point two blocks above the event
                    // become water, so solid blocks are never replaced by it.
                    for(Location sphereLoc : LocationUtils.getSphere(eventLocation.clone().add(0D, 2D, 0D), 6, true)) {

                        if(!sphereLoc.getBlock().isEmpty())
                            continue;

                        BlockData data = Bukkit.createBlockData(Material.WATER);

                        for(Player player : Bukkit.getOnlinePlayers())
                            player.sendBlockChange(sphereLoc, data);

                        terrainBlocks.put(sphereLoc.getBlock(), Material.WATER);
                    }
                }

                // Pitch climbs 1.0, 1.25, 1.5 over the three passes.
                soundPitch += 0.25;

                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, soundPitch);
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25F, soundPitch);

                Material material = Material.PRISMARINE_BRICKS;

                // The last ring (radius 7) is dark prismarine, while inner rings keep the bricks
                // from earlier passes.
                if(terrainStep == 1)
                    material = Material.DARK_PRISMARINE;

                BlockData data = Bukkit.createBlockData(material);

                for(Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {

                    // Air is left as it is, and so are vault blocks and blocks directly under a
                    // vault, which keeps the vault visible.
                    if(terrainBlocks.containsKey(block)
                            || block.isEmpty()
                            || VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) != null
                            || VaultData.getVault(block.getLocation()) != null)
                        continue;

                    for(Player player : Bukkit.getOnlinePlayers())
                        player.sendBlockChange(block.getLocation(), data);

                    terrainBlocks.put(block, material);
                }

                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    public void spawnGuardians() {

        // Runs every two ticks until the event is cancelled. The spawn and laser work sits in a
        // try, so an exception there is printed, the orbit below still runs, and the timer keeps
        // going.
        new BukkitRunnable() {

            boolean spawnGuardians = true;

            public void run() {

                if(openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                try {

                    // Spawning waits until the box entity exists and happens only once, because
                    // the flag is then cleared.
                    if(spawnGuardians && openEvent.getBigBoxEntity() != null) {

                        int circleIndex = 0;

                        for(int guardianNumber = 0; guardianNumber < 4; guardianNumber++) {

                            // The quarter step is added before use: with 50 points, 50 / 4 = 12
                            // gives indexes 12, 24, 36 and 48. The clamp only matters when the
                            // count divides by four; for example, 48 points give 12, 24, 36 and
                            // 48, and 48 becomes 47.
                            circleIndex += circleLocs.size() / 4;

                            if(circleIndex == circleLocs.size())
                                circleIndex--;

                            Location location = circleLocs.get(circleIndex).clone();
                            // Guardians hover at the box's eye height.
                            location.setY(openEvent.getBigBoxEntity().getEyeLocation().getY());

                            Guardian guardian = eventLocation.getWorld().spawn(location, Guardian.class);
                            guardian.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                            guardian.setAI(false);
                            guardian.setCollidable(false);
                            guardian.setSilent(true);

                            guardians.add(guardian);

                            circleIndexes.put(guardian, circleIndex);

                            guardian.getWorld().spawnParticle(Particle.EXPLOSION_LARGE, guardian.getEyeLocation(), 1, 0D, 0D, 0D, 1D);
                        }

                        for(LivingEntity guardian : guardians) {

                            Location eyeLocation = openEvent.getBigBoxEntity().getEyeLocation();

                            // Each laser runs from a guardian's eyes to the box's eyes.
                            Laser.GuardianLaser laser = new Laser.GuardianLaser(guardian.getEyeLocation(), eyeLocation, -1, 50);
                            laser.start(Main.getPlugin());

                            lasers.put(laser, guardian);
                        }

                        spawnGuardians = false;
                    }

                    // Once the box is gone or dead, all lasers are stopped and dropped from the
                    // map, so neither the follow step below nor stopTheme touches them again.
                    if(lasers.size() > 0 && (openEvent.getBigBoxEntity() == null || openEvent.getBigBoxEntity().isDead())) {

                        for(Laser.GuardianLaser laser : lasers.keySet())
                            laser.stop();

                        lasers.clear();
                    }

                    if(lasers.size() > 0 && openEvent.getBigBoxEntity() != null && !openEvent.getBigBoxEntity().isDead()) {

                        for(Laser.GuardianLaser laser : lasers.keySet()) {

                            // Both ends move on every run, so each beam tracks its orbiting
                            // guardian and the box.
                            laser.moveStart(lasers.get(laser).getEyeLocation());
                            laser.moveEnd(openEvent.getBigBoxEntity().getEyeLocation());
                        }
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }

                for(LivingEntity guardian : guardians) {

                    // The position uses the index read before the increment. The stored index
                    // wraps from 49 to 0, so a guardian laps the ring in 50 runs, which is 100
                    // ticks.
                    int circleIndex = circleIndexes.get(guardian);

                    circleIndexes.put(guardian, circleIndex + 1);

                    if(circleIndexes.get(guardian) == 50)
                        circleIndexes.put(guardian, 0);

                    Location location = circleLocs.get(circleIndex).clone();
                    location.setY(openEvent.getBigBoxEntity().getEyeLocation().getY());

                    // Each guardian is turned to face the event centre.
                    Vector difference = eventLocation.toVector().subtract(location.toVector());

                    location.setDirection(difference.normalize());

                    guardian.teleport(location);

                    guardian.getWorld().spawnParticle(Particle.GLOW, guardian.getEyeLocation(), 1, 0D, 0D, 0D, 0D);
                }
            }

        }.runTaskTimer(Main.getPlugin(), 0L, 2L);
    }
}
