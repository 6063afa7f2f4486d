package com.bellanex.mysteryboxes.core.events.opening.themes.custom;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.ThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.ItemUtils;
import utils.LocationUtils;
import utils.PluginUtils;
import utils.WorldUtils;

/**
 * Defines the Mining Frenzy opening event theme.
 */
public class MiningFrenzyTheme implements ThemeExecutor {
    // Theme variables
    private OpenEvent openEvent;
    private Location eventLocation;

    // Stores the converted blocks. Key is the real block, value is the material shown to players.
    private Map<Block, Material> terrainBlocks;

    // Stores the villagers that are mining the blocks. The value is the movement delay counter
    private Map<Villager, Integer> miningVillagers;

    // Stores the dropped items from the villagers mining
    private List<Item> droppedItems;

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
        // Despawn the villagers
        for (Villager villager : miningVillagers.keySet()) villager.remove();
        // Despawn the dropped items
        for (Entity entity : droppedItems) entity.remove();
    }

    /**
     * Recreates the tracking collections on each call, and stopTheme iterates them, so it expects
     * startTheme to have run first. Three terrain waves run 10 ticks apart, the first one at once,
     * at radii 3, 5 and 7. Villagers spawn on the third wave and mining starts on the fourth run.
     */
    public void generateTerrain() {
        terrainBlocks = new HashMap<>();
        miningVillagers = new HashMap<>();
        droppedItems = new ArrayList<>();
        eventLocation = openEvent.getEventLocation();
        // If the vault layer is in the way, remove it by setting the y value to the block y to shift downward
        if (openEvent.getOpenData().vault != null) {
            // Moves down to the block below the vault layer, e.g. y 64.7 becomes 64 and then 63.
            eventLocation.setY(eventLocation.getBlockY());
            eventLocation.subtract(0, 1, 0);
        }
        // Ensures event location is a solid block
        LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);

        // Generate the ore terrain
        new BukkitRunnable() {
            // Counts down once per run. Runs one to three each convert a wave, and run three also
            // spawns the villagers because the check happens before the decrement. Run four
            // reaches 0 and hands over to spawnVillager instead of converting.
            int terrainStep = 4;
            // The radius of the expanding wave
            int terrainRadius = 3;

            // Raised by 0.25 before each wave, so the chimes play at 1.0, 1.25 and 1.5.
            float soundPitch = 0.75f;

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Spawn the villagers on the third step of the terrain generation
                if (terrainStep == 2) {
                    // The four diagonal corners three blocks out. The same offsets are reused when
                    // the finished villagers are teleported back, paired by index.
                    Location[] spawnLocations = {
                            new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() +  3, eventLocation.getY(), eventLocation.getZ() + 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3)
                    };
                    for (int i = 0; i < spawnLocations.length; i++) {
                        Location loc = spawnLocations[i];
                        LocationUtils.setAirLocation(loc, BlockFace.UP);
                        // Account for height differential in terrain
                        loc.add(0,1,0);
                        // Faces each villager toward the event location, including any height
                        // difference between them.
                        loc.setDirection(eventLocation.toVector().subtract(loc.toVector()).normalize());
                        // Spawn the villager
                        Villager villager = (Villager) eventLocation.getWorld().spawn(loc, Villager.class);
                        // Tag the villager with the plugin metadata
                        villager.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                        // Give villager an iron pickaxe
                        villager.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
                        // Give it slowness
                        villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 5, true, false, false));
                        // Make the villager a baby
                        villager.setBaby();

                        // Add villager to tracked villagers
                        miningVillagers.put(villager, (-7 - Main.getRandom().nextInt(5)));
                    }
                }

                // Decrementing before the check means the fourth run converts nothing.
                terrainStep--;
                if ((terrainStep == 0)) {
                    spawnVillager();
                    cancel();
                    return;
                }

                soundPitch += 0.25;
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, soundPitch);
                eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25f, soundPitch);

                // Convert the blocks to ores
                for (Block block : LocationUtils.getCube(eventLocation, terrainRadius)) {
                    // Blocks already converted are skipped, so each wave only adds its new outer
                    // shell. A block more than half a block below the event level is taken only if
                    // the block above it is empty. Blocks at or above that level are taken whether
                    // covered or not.
                    if (
                        !terrainBlocks.containsKey(block) &&
                        !block.isEmpty() &&
                        // Skip covered blocks lying below the event location
                        (block.getRelative(BlockFace.UP).isEmpty() || !(eventLocation.getY() - block.getY() > 0.5)) &&
                        // Ensure neither the block nor the one above holds a vault
                        VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) == null &&
                        VaultData.getVault(block.getLocation()) == null
                    ) {
                        // Set the block to one of the ores
                        Material[] oreMaterials = {
                                Material.COAL_ORE,
                                Material.IRON_ORE,
                                Material.GOLD_ORE,
                                Material.LAPIS_ORE,
                                Material.REDSTONE_ORE,
                                Material.EMERALD_ORE,
                                Material.DIAMOND_ORE
                        };
                        // Each of the seven ores has an equal chance.
                        Material observedMaterial = oreMaterials[Main.getRandom().nextInt(oreMaterials.length)];
                        // Blocks covered by another block become cobblestone
                        if (!block.getRelative(BlockFace.UP).isEmpty()) observedMaterial = Material.COBBLESTONE;
                        // Only players online right now get the fake block. The real block is
                        // unchanged, and anyone joining later sees the real block.
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            BlockData data = Bukkit.createBlockData(observedMaterial);
                            player.sendBlockChange(block.getLocation(), data);
                        }
                        // HashMap order is not insertion order, so blocks are mined in an
                        // arbitrary order. spawnVillager indexes into the key set and relies on
                        // the map not changing once this task has ended.
                        terrainBlocks.put(block, observedMaterial);
                    }
                }

                terrainRadius += 2;
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    /**
     * Enables AI on the spawned villagers, then runs every tick. When every villager has finished,
     * they are teleported back to the corners with fireworks. After that the task only makes them
     * jump and stops only when the event is cancelled.
     */
    public void spawnVillager() {
        for (Villager villager : miningVillagers.keySet()) {
            villager.setAI(true);
        }

        new BukkitRunnable() {
            // Shared by all villagers, so each block is mined exactly once, by whichever
            // villager's counter fires next.
            int mineIndex = 0;
            // Starting at -1 makes the first jump happen on the first tick. After each jump it is
            // reset to -20, so jumps repeat every 20 ticks. Only finished villagers jump,
            // including before the teleport.
            int jumpStep = -1;
            boolean villagersTeleported = false;
            List<Villager> wealthyVillagers = new ArrayList<>();

            @Override
            public void run() {
                if (openEvent.isEventCancelled()) {
                    cancel();
                    return;
                }

                // Fires once, when every tracked villager has finished. wealthyVillagers.get(i)
                // below needs at least as many finished villagers as spawn locations, which the
                // four spawned villagers satisfy.
                if (!villagersTeleported && wealthyVillagers.size() == miningVillagers.size()) {
                    villagersTeleported = true;

                    // Locations around the event location
                    Location[] spawnLocations = {
                            new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() +  3, eventLocation.getY(), eventLocation.getZ() + 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
                            new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3)
                    };
                    for (int i = 0; i < spawnLocations.length; i++) {
                        Location loc = spawnLocations[i];
                        LocationUtils.setAirLocation(loc, BlockFace.UP);
                        // Account for height differential in terrain
                        loc.add(0,1,0);
                        loc.setDirection(eventLocation.toVector().subtract(loc.toVector()).normalize());

                        // Teleport villager
                        Villager villager = wealthyVillagers.get(i);
                        villager.teleport(loc);

                        // Fireworks
                        Color[] colors = {
                          Color.BLACK,
                          Color.GRAY,
                          Color.YELLOW,
                          Color.LIME,
                          Color.BLUE,
                          Color.AQUA
                        };
                        WorldUtils.spawnFirework(
                                villager.getEyeLocation(),
                                FireworkEffect.Type.BURST,
                                true,
                                false,
                                0,
                                Collections.singletonList(colors[Main.getRandom().nextInt(colors.length)]),
                                Collections.singletonList(Color.WHITE)
                        );
                    }
                }

                jumpStep++;
                // Throw the villagers up to make them jump
                if (jumpStep == 0) {
                    jumpStep = -20;
                    for (Villager villager : wealthyVillagers) villager.setVelocity(new Vector(0, 0.35, 0));
                }

                // Do not do any more processing after teleporting villagers
                if (villagersTeleported) return;

                // Iterate through the villagers. If the villager's delay counter is done, break the next block.
                for (Villager villager : miningVillagers.keySet()) {
                    // Finished villagers keep their counter frozen and never mine again.
                    if (wealthyVillagers.contains(villager)) continue;
                    // The counter starts between -11 and -7 and gains one per tick, and reaching 0
                    // triggers a mine. From -7 the seventh tick mines, so each villager mines
                    // every 7 to 11 ticks.
                    miningVillagers.put(villager, (miningVillagers.get(villager) + 1));
                    if (miningVillagers.get(villager) >= 0) {
                        // Reset delay counter to initial value
                        miningVillagers.put(villager, (-7 - Main.getRandom().nextInt(5)));

                        // Do not process if the index is at the end of the mine blocks
                        if (mineIndex == terrainBlocks.keySet().toArray().length) {
                            // A villager whose counter fires after the last block was taken is
                            // marked finished without mining.
                            wealthyVillagers.add(villager);
                            continue;
                        }

                        // Get the next mine block
                        Block block = (Block) terrainBlocks.keySet().toArray()[mineIndex];
                        // Teleport the villager to the block
                        Location loc = block.getLocation().add(0.5, 1, 0.5);
                        loc.setYaw(PluginUtils.getRandomInt(-180, 180));
                        villager.teleport(loc);

                        // Sometimes drop the ore's item
                        if (Main.getRandom().nextInt(100) <= 50) {
                            // A drop happens when nextInt(100) is 0 to 50, which is 51 of 100
                            // values, so about 51% of mined blocks drop something.
                            Material material = terrainBlocks.get(block);
                            // Coal is the fallback, so both coal ore and cobblestone drop coal.
                            Material dropMaterial = Material.COAL;
                            if (material == Material.IRON_ORE) dropMaterial = Material.IRON_INGOT;
                            else if (material == Material.GOLD_ORE) dropMaterial = Material.GOLD_INGOT;
                            else if (material == Material.LAPIS_ORE) dropMaterial = Material.LAPIS_LAZULI;
                            else if (material == Material.REDSTONE_ORE) dropMaterial = Material.REDSTONE;
                            else if (material == Material.EMERALD_ORE) dropMaterial = Material.EMERALD;
                            else if (material == Material.DIAMOND_ORE) dropMaterial = Material.DIAMOND;

                            Item droppedItem = ItemUtils.dropItem(
                                    Main.getPlugin(),
                                    villager.getEyeLocation(),
                                    new ItemStack(dropMaterial),
                                    40
                            );
                            // Tag the item with the plugin metadata
                            droppedItem.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
                            // Upward speed between 0 and about 0.67.
                            droppedItem.setVelocity(new Vector(0, Main.getRandom().nextDouble() / 1.5, 0));

                            // Tracked so stopTheme can remove the drops.
                            droppedItems.add(droppedItem);
                        }

                        // Break the block. Play sound and update block.
                        WorldUtils.playStepSound(block.getLocation(), terrainBlocks.get(block), 1);
                        // Re-applies the real block's own state so clients are shown the real
                        // block again. The entry stays in terrainBlocks, so stopTheme updates it
                        // once more.
                        block.getState().update();

                        mineIndex++;
                        // If all blocks have been processed, villager is done
                        if (mineIndex == terrainBlocks.keySet().toArray().length) {
                            wealthyVillagers.add(villager);
                        }
                    }
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 1L);
    }
}
