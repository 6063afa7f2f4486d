/*
 * Plays a mining-themed box opening. Ore blocks appear around the event spot in three widening
 * rings, sent only to players' clients. Four baby villagers then teleport from block to block to
 * mine them, dropping matching loot and restoring each real block. When every block is mined, the
 * villagers go back to the four corners with fireworks and hop in place. startTheme must run
 * before stopTheme, since generateTerrain creates the maps and list that stopTheme walks to undo
 * fake blocks and remove spawned entities.
 */
package com.bellanex.mysteryboxes.core.opening.themes.miningfrenzy;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.VaultManager;
import com.bellanex.mysteryboxes.utils.ItemUtils;
import com.bellanex.mysteryboxes.utils.LocationUtils;
import com.bellanex.mysteryboxes.utils.PluginUtils;
import com.bellanex.mysteryboxes.utils.WorldUtils;

import java.util.ArrayList;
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
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

@SuppressWarnings("deprecation")
public class MiningFrenzyOpenTheme implements OpenThemeExecutor
{
	/**
	 * Set by startTheme and read by both timer tasks, which stop themselves once it reports the
	 * event cancelled.
	 */
	private OpenExecutor openExecutor;
	private Location eventLocation;
	/**
	 * Each block shown to clients as ore or cobblestone, mapped to that material; the server-side
	 * block is never changed.
	 */
	private Map<Block, Material> terrainBlocks;
	/**
	 * Per-villager countdown to its next mining turn. Values stay negative, and a turn happens
	 * when the per-tick increment reaches zero.
	 */
	private Map<Villager, Integer> miningVillagers;
	/**
	 * Loot drops, kept so stopTheme can remove any still lying around.
	 */
	private List<Item> droppedItems;
	
	public void startTheme(OpenExecutor openExecutor)
	{
		this.openExecutor = openExecutor;
		generateTerrain();
	}
	
	public void stopTheme()
	{
		// Updating each block's state resends its real type, which replaces the client-only ore.
		for(Block block : terrainBlocks.keySet())
			block.getState().update();
		for(Villager villager : miningVillagers.keySet())
			villager.remove();
		for(Item item : droppedItems)
			item.remove();

	}
	
	public void generateTerrain()
	{
		terrainBlocks = new HashMap<Block, Material>();
		miningVillagers = new HashMap<Villager, Integer>();
		droppedItems = new ArrayList<Item>();
		eventLocation = openExecutor.getEventLocation();
		
		// With a vault, the spot is snapped to its block's Y and lowered by one block.
		if(openExecutor.getOpenData().vault != null)
		{
			eventLocation.setY(eventLocation.getBlockY());
			eventLocation.subtract(0, 1, 0);
		}
		
		LocationUtils.setSolidBlock(eventLocation, BlockFace.DOWN);
		
		// Runs every 10 ticks with terrainStep starting at 4. It paints passes at radius 3, 5 and
		// 7 with chime pitch 1.0, 1.25 and 1.5, and spawns villagers during the third pass. On the
		// fourth run it starts the mining phase and cancels.
		new BukkitRunnable()
		{
			int terrainStep = 4;
			int terrainRadius = 3;
			float soundPitch = 0.75f;
			
			public void run()
			{
				if(openExecutor.isEventCancelled())
				{
					cancel();
					return;
				}
				
				// True only on the third run, just before the last ring is painted.
				if(terrainStep == 2)
				{
					Location[] spawnLocations = {
						new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3), 
						new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() + 3),
						new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
						new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3),
					};
					
					for(int i = 0; i < spawnLocations.length; i++)
					{
						Location spawnLocation = spawnLocations[i];
						LocationUtils.setAirLocation(spawnLocation, BlockFace.UP);
						spawnLocation.add(0, 1, 0);
						spawnLocation.setDirection(eventLocation.toVector().subtract(spawnLocation.toVector()).normalize());
						Villager villager = (Villager) eventLocation.getWorld().spawn(spawnLocation, Villager.class);
						villager.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
						villager.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
						villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 5, true, false, false));
						villager.setBaby();
						// Starting countdown between -7 and -11, so the first mining turns are
						// staggered.
						miningVillagers.put(villager, -7 - Main.getRandom().nextInt(5));
					}
				}
				
				if(--terrainStep == 0)
				{
					spawnVillager();
					cancel();
					return;
				}
								
				soundPitch += 0.25;
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, soundPitch);
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25f, soundPitch);
				
				// Picks solid, unclaimed blocks whose top is open or which lie no more than half a
				// block below the spot. It skips any block that is a vault or sits under one.
				for(Block block : LocationUtils.getCube(eventLocation, terrainRadius))
					if(!terrainBlocks.containsKey(block) && !block.isEmpty() && (block.getRelative(BlockFace.UP).isEmpty() || !(eventLocation.getY() - block.getY() > 0.5)) && VaultManager.getVault(block.getRelative(BlockFace.UP).getLocation()) == null  && VaultManager.getVault(block.getLocation()) == null)
					{
						Material[] ores = {Material.COAL_ORE, Material.IRON_ORE, Material.GOLD_ORE, Material.LAPIS_ORE, Material.REDSTONE_ORE, Material.EMERALD_ORE, Material.DIAMOND_ORE};
						Material newMaterial = ores[Main.getRandom().nextInt(ores.length)];
						
						// A covered block becomes cobblestone, so ore only appears on exposed
						// surfaces.
						if(!block.getRelative(BlockFace.UP).isEmpty())
							newMaterial = Material.COBBLESTONE;
						
						// Every online player gets the change, while the server block stays as it
						// was.
						for(Player player : Bukkit.getOnlinePlayers())
						{
							BlockData blockData = Bukkit.createBlockData(newMaterial);
							player.sendBlockChange(block.getLocation(), blockData);
						}
						
						terrainBlocks.put(block, newMaterial);
					}
				
				terrainRadius += 2;
			}
				
		}.runTaskTimer(Main.getPlugin(), 0, 10);
	}
	
	/**
	 * Starts the per-tick mining task. It cancels itself only when the executor reports the event
	 * cancelled, so the hopping continues until then.
	 */
	public void spawnVillager()
	{
		for(Villager villager : miningVillagers.keySet())
			villager.setAI(true);
		new BukkitRunnable()
		{
			int mineIndex = 0;
			int jumpStep = -1;
			boolean villagersTeleported = false;
			// Villagers that found no block left to mine; once all are here, mining ends.
			List<Villager> wealthyVillagers = new ArrayList<Villager>();
			
			public void run()
			{
				if(openExecutor.isEventCancelled())
				{
					cancel();
					return;
				}
				
				// Runs once, after every villager has finished. get(i) for the four corners relies
				// on the four villagers spawned during generateTerrain.
				if(!villagersTeleported && wealthyVillagers.size() == miningVillagers.size())
				{
					villagersTeleported = true;
					
					Location[] spawnLocations = {
						new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() - 3), 
						new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() + 3),
						new Location(eventLocation.getWorld(), eventLocation.getX() + 3, eventLocation.getY(), eventLocation.getZ() - 3),
						new Location(eventLocation.getWorld(), eventLocation.getX() - 3, eventLocation.getY(), eventLocation.getZ() + 3),
					};
					
					for(int i = 0; i < spawnLocations.length; i++)
					{
						Location spawnLocation = spawnLocations[i];
						LocationUtils.setAirLocation(spawnLocation, BlockFace.UP);
						spawnLocation.add(0, 1, 0);
						spawnLocation.setDirection(eventLocation.toVector().subtract(spawnLocation.toVector()).normalize());
						Villager villager = wealthyVillagers.get(i);
						villager.teleport(spawnLocation);
						
						Color[] colours = {Color.BLACK, Color.GRAY, Color.YELLOW, Color.LIME, Color.BLUE, Color.AQUA};
						WorldUtils.spawnFirework(villager.getEyeLocation(), FireworkEffect.Type.BURST, true, false, 0, Collections.singletonList(colours[Main.getRandom().nextInt(colours.length)]), Collections.singletonList(Color.WHITE));
					}
				}
				
				// jumpStep starts at -1, so the first tick hops; after that it resets to -20,
				// giving a hop every 20 ticks.
				if(++jumpStep == 0)
				{
					jumpStep = -20;
					for(Villager wealthyVillager : wealthyVillagers)
						wealthyVillager.setVelocity(new Vector(0, 0.35, 0));
				}
				
				// After the corner teleport, only the hop logic keeps running.
				if(villagersTeleported)
					return;
				
				for(Villager villager : miningVillagers.keySet())
				{
					if(wealthyVillagers.contains(villager))
						continue;
					// For example, a counter at -9 reaches 0 after nine ticks, triggers a turn,
					// and is reset to a new value from -7 to -11.
					miningVillagers.put(villager, miningVillagers.get(villager) + 1);
					if(miningVillagers.get(villager) < 0)
						continue;
					miningVillagers.put(villager, -7 - Main.getRandom().nextInt(5));
					
					// mineIndex is shared, so villagers take blocks in turn and each block is
					// mined once. A villager whose turn comes after the last block is marked
					// finished.
					if(mineIndex == terrainBlocks.keySet().toArray().length)
					{
						wealthyVillagers.add(villager);
						continue;
					}
						
					// Block order follows the HashMap's key order, which stays stable because this
					// task never modifies the map.
					Block terrainBlock = (Block) terrainBlocks.keySet().toArray()[mineIndex];
					Location teleportLocation = terrainBlock.getLocation().add(0.5, 1, 0.5);
					teleportLocation.setYaw(PluginUtils.getRandomInt(-180, 180));
					villager.teleport(teleportLocation);
					
					// nextInt(100) <= 50 holds for 51 of 100 values, so a drop happens about 51%
					// of the time.
					if(Main.getRandom().nextInt(100) <= 50)
					{
						Material oreMaterial = terrainBlocks.get(terrainBlock);
						Material lootMaterial = Material.COAL;
						// Coal is the fallback, so coal ore and cobblestone both drop coal.
						if(oreMaterial == Material.IRON_ORE)
							lootMaterial = Material.IRON_INGOT;
						else if(oreMaterial == Material.GOLD_ORE)
							lootMaterial = Material.GOLD_INGOT;
						else if(oreMaterial == Material.LAPIS_ORE)
							lootMaterial = Material.LAPIS_LAZULI;
						else if(oreMaterial == Material.REDSTONE_ORE)
							lootMaterial = Material.REDSTONE;
						else if(oreMaterial == Material.EMERALD_ORE)
							lootMaterial = Material.EMERALD;
						else if(oreMaterial == Material.DIAMOND_ORE)
							lootMaterial = Material.DIAMOND;
						
						Item item = ItemUtils.dropItem(villager.getEyeLocation(), new ItemStack(lootMaterial),40);
						item.setMetadata(Main.getMetadataValue(), Main.getFixedMetadataValue());
						// Upward speed falls between 0 and about 0.67.
						item.setVelocity(new Vector(0, Main.getRandom().nextDouble() / 1.5 ,0));
						droppedItems.add(item);
					}
					
					WorldUtils.playStepSound(terrainBlock.getLocation(), terrainBlocks.get(terrainBlock), 1);
					
					// Resends the real block, so the mined ore disappears for clients.
					terrainBlock.getState().update();
					
					mineIndex++;
					
					// The villager that mines the last block finishes at once; the others finish
					// on their next turn.
					if(mineIndex == terrainBlocks.keySet().toArray().length)
						wealthyVillagers.add(villager);
				}
			}
			
		}.runTaskTimer(Main.getPlugin(), 0, 1);
	}
}
