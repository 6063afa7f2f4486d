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
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;
import utils.PlayerUtils;
import utils.WorldUtils;

/**
 * Spreads a fake sand terrain around the event location in three waves at radii 3, 5 and 7, shown
 * only to nearby players. stopTheme restores the real blocks.
 */
public class SummerBreezeTheme implements ThemeExecutor {
    // Theme variables
    private OpenEvent openEvent;
    private Location eventLocation;

    // Radius within which players are sent the terrain changes
    private final int VISIBILITY_RADIUS = 50;

    // Stores the converted blocks. Key is the real block, value is the material shown to players.
    private Map<Block, Material> terrainBlocks;

    // Stores the dolphins
    private List<LivingEntity> dolphins;
    // Stores the circle indexes of the dolphins
    private Map<LivingEntity, Integer> circleIndexes;
    // Stores the dolphins' circle locations
    private List<Location> circleLocs;

    /**
     * Begins the processes for this theme.
     */
    @Override
    public void startTheme(OpenEvent openEvent) {
        this.openEvent = openEvent;
        generateTerrain();
    }

    /**
     * Stops the theme executor and handles all the end-of-theme logic.
     */
    @Override
    public void stopTheme() {
        // Restore the terrain
        for (Block block : terrainBlocks.keySet()) block.getState().update();
        // Despawn the dolphins
        for (LivingEntity dolphin : dolphins) dolphin.remove();
    }

    public void generateTerrain() {
        terrainBlocks = new HashMap<>();
        dolphins = new ArrayList<>();
        eventLocation = openEvent.getEventLocation();
        // Moves the location to the block below the vault layer, e.g. y 64.7 becomes 64 and then
        // 63.
        if (openEvent.getOpenData().vault != null) {
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }
        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        // Generate the sand terrain
        new BukkitRunnable() {
            int terrainStep = 4;
            // The radius of the expanding wave
            int terrainRadius = 3;

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Decrementing first means runs one to three convert the three waves and the
                // fourth run only cancels.
                terrainStep--;
                if ((terrainStep == 0)) {
                    cancel();
                    return;
                }

                // Set the blocks to the sand/sand slab/stairs
                for (Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {
                    // Every block strictly below the event level is skipped, covered or not. With
                    // the event at y 63, a block at y 62 is left alone and one at y 63 is
                    // converted.
                    if (
                            !terrainBlocks.containsKey(block) &&
                                    !block.isEmpty() &&
                                    // Skip blocks below the event location
                                    !(block.getLocation().getY() < eventLocation.getY()) &&
                                    // Ensure neither the block nor the one above holds a vault
                                    VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) == null &&
                                    VaultData.getVault(block.getLocation()) == null

                    ) {
                        Material newMaterial = Material.SAND;
                        BlockData newBlockData = Bukkit.createBlockData(newMaterial);

                        // Slabs keep their type and stairs keep their shape and facing, so the
                        // converted block keeps the real block's outline.
                        if (block.getBlockData() instanceof Slab slab) {
                            newMaterial = Material.SANDSTONE_SLAB;
                            newBlockData = Bukkit.createBlockData(newMaterial);
                            ((Slab) newBlockData).setType(slab.getType());
                        }
                        else if (block.getBlockData() instanceof Stairs stair) {
                            newMaterial = Material.SANDSTONE_STAIRS;
                            newBlockData = Bukkit.createBlockData(newMaterial);
                            ((Stairs) newBlockData).setShape(stair.getShape());
                            ((Stairs) newBlockData).setFacing(stair.getFacing());
                        }

                        // Play the block's step sound
                        WorldUtils.playStepSound(block.getLocation(), newBlockData.getMaterial(), 1);
                        for (Player player : PlayerUtils.getNearbyPlayers(eventLocation, VISIBILITY_RADIUS)) {
                            player.sendBlockChange(block.getLocation(), newBlockData);
                        }
                        // Restoring only uses the keys, so the stored material is not read back.
                        terrainBlocks.put(block, newMaterial);
                    }
                }

                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

}
