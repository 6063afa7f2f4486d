/*
 * Plays a mining animation for a vault opening, with state shared between start, the terrain
 * callback and one repeating task. start creates fresh villager and item collections and then
 * generates terrain. When the terrain stops, four baby villagers with pickaxes spawn around the
 * event location. A per-tick task then moves them over the terrain blocks one at a time, often
 * dropping the item that matches each block's ore. When the last block is taken, the villagers
 * return to their corners with fireworks and jump every 20 ticks until the event is cancelled.
 * stop removes the terrain, the villagers and the dropped items.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.mysteryboxes.utils.WorldUtils;
import com.bellanex.xer.item.ItemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import utils.LocationUtils;
import utils.PluginUtils;

public class MiningFrenzyTheme extends VaultTheme {

	// Villager = mining progress, counts up until it reaches 0
	private Map<Villager, Integer> miningVillagers;
	/**
	 * Item entities spawned while mining; kept so that stop can remove them.
	 */
	private List<Item> droppedItems;

	@Override
	public void start(OpenEvent openEvent) {
		// stop iterates both collections, so it assumes start has run and created them.
		this.openEvent = openEvent;
		miningVillagers = new HashMap<>();
		droppedItems = new ArrayList<>();
		generateTerrain();
	}

	@Override
	public void stop() {
		stopTerrain();
		for (Villager villager : miningVillagers.keySet())
			villager.remove();
		for (Entity item : droppedItems)
			item.remove();
	}

	@Override
	public void onTerrainStop() {
		spawnVillagers();
		startMining();
	}

	public void spawnVillagers() {
		// Corners three blocks away on both the X and Z axes, in the same order used later when
		// the villagers are sent back.
		Location[] locations = new Location[] {
				new Location(eventLocation.getWorld(), eventLocation.getX() -3, eventLocation.getY(), eventLocation.getZ() -3),
				new Location(eventLocation.getWorld(), eventLocation.getX() +3, eventLocation.getY(), eventLocation.getZ() +3),
				new Location(eventLocation.getWorld(), eventLocation.getX() +3, eventLocation.getY(), eventLocation.getZ() -3),
				new Location(eventLocation.getWorld(), eventLocation.getX() -3, eventLocation.getY(), eventLocation.getZ() +3)
		};

		for (int i = 0 ; i < locations.length ; i++) {
			Location location = locations[i];
			LocationUtils.lookForBlock(location, BlockFace.UP, false);
			// The spot is raised one block and turned toward the event location. For the (-3, +1,
			// -3) corner the direction is (3, -1, 3) divided by sqrt(19).
			location.add(0, 1, 0);
			location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());

			Villager villager = eventLocation.getWorld().spawn(location, Villager.class);
			villager.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
			villager.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_PICKAXE));
			// Slowness at amplifier 5 for Integer.MAX_VALUE ticks, with ambient on and particles
			// and icon off, keeps the villagers almost still with no visible effect.
			villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 5, true, false, false));
			villager.setBaby();

			// The countdown starts between -7 and -11. It gains one per tick and the villager
			// mines when it reaches 0, so each villager waits 7 to 11 ticks between blocks.
			miningVillagers.put(villager, -7 - Plugin.getRandom().nextInt(5));
		}
	}

	public void startMining() {
		for (Villager villager : miningVillagers.keySet())
			villager.setAI(true);

		// Runs every tick with no delay and stops itself only when the event is cancelled.
		new BukkitRunnable() {

			// mineIndex is one cursor into terrainBlocks' key order shared by all villagers, so
			// each block is mined once. wealthyVillagers records villagers in the order they
			// finished.
			int mineIndex = 0;
			int jumpStep = -1;
			boolean villagersTeleported = false;
			List<Villager> wealthyVillagers = new ArrayList<>();

			@Override
			public void run() {
				if (openEvent.isEventCancelled()) {
					cancel();
					return;
				}

				// Runs once, after every villager has finished. wealthyVillagers.get(i) for the
				// four corners depends on exactly four villagers having been spawned.
				if (!this.villagersTeleported && wealthyVillagers.size() == miningVillagers.size()) {
					this.villagersTeleported = true;

					Location[] locations = new Location[] {
							new Location(eventLocation.getWorld(), eventLocation.getX() -3, eventLocation.getY(), eventLocation.getZ() -3),
							new Location(eventLocation.getWorld(), eventLocation.getX() +3, eventLocation.getY(), eventLocation.getZ() +3),
							new Location(eventLocation.getWorld(), eventLocation.getX() +3, eventLocation.getY(), eventLocation.getZ() -3),
							new Location(eventLocation.getWorld(), eventLocation.getX() -3, eventLocation.getY(), eventLocation.getZ() +3)
					};

					for (int i = 0 ; i < locations.length ; i++) {
						Location location = locations[i];
						LocationUtils.lookForBlock(location, BlockFace.UP, false);
						location.add(0, 1, 0);
						location.setDirection(eventLocation.toVector().subtract(location.toVector()).normalize());

						Villager villager = this.wealthyVillagers.get(i);
						villager.teleport(location);

						Color[] colors = new Color[] {
								Color.BLACK, Color.GRAY, Color.YELLOW, Color.LIME, Color.BLUE, Color.AQUA
						};
						WorldUtils.spawnFirework(villager.getEyeLocation(), FireworkEffect.Type.BURST, true, false, 0, Collections.singletonList(colors[Plugin.getRandom().nextInt(colors.length)]), Collections.singletonList(Color.WHITE));
					}
				}

				// jumpStep starts at -1, so the first tick reaches 0 and resets it to -20. After
				// that it returns to 0, making finished villagers hop, every 20 ticks.
				this.jumpStep++;
				if (this.jumpStep == 0) {
					this.jumpStep = -20;
					for (Villager villager : this.wealthyVillagers) {
						villager.setVelocity(new Vector(0, 0.35, 0));
					}
				}

				// Once the villagers are back at their corners, only the jumping above continues.
				if (this.villagersTeleported)
					return;
				for (Villager villager : miningVillagers.keySet()) {
					if (this.wealthyVillagers.contains(villager))
						continue;

					// A villager that has not reached 0 yet just ticks down and skips its turn.
					miningVillagers.put(villager, miningVillagers.get(villager) + 1);
					if (miningVillagers.get(villager) < 0)
						continue;
					miningVillagers.put(villager, -7 - Plugin.getRandom().nextInt(5));

					// If another villager already took the last block, this one has nothing to
					// mine and counts as finished.
					if (this.mineIndex == terrainBlocks.keySet().toArray().length) {
						this.wealthyVillagers.add(villager);
						continue;
					}

					Block block = (Block) terrainBlocks.keySet().toArray()[this.mineIndex];
					// Stands the villager on top of the block's centre, facing a random direction.
					Location location = block.getLocation().add(0.5, 1, 0.5);
					location.setYaw(PluginUtils.getRandomInt(-180, 180));
					villager.teleport(location);

					// nextInt(100) <= 50 accepts 51 of the 100 values, so roughly 51% of mined
					// blocks drop an item.
					if (Plugin.getRandom().nextInt(100) <= 50) {
						Material mat = terrainBlocks.get(block);
						// Coal is the fallback for any block material that is not one of the six
						// ores below.
						Material item = Material.COAL;
						if (mat == Material.IRON_ORE)
							item = Material.IRON_INGOT;
						else if (mat == Material.GOLD_ORE)
							item = Material.GOLD_INGOT;
						else if (mat == Material.LAPIS_ORE)
							item = Material.LAPIS_LAZULI;
						else if (mat == Material.REDSTONE_ORE)
							item = Material.REDSTONE;
						else if (mat == Material.EMERALD_ORE)
							item = Material.EMERALD;
						else if (mat == Material.DIAMOND_ORE)
							item = Material.DIAMOND;

						Item itemEntity = ItemUtils.dropItem(Main.getPlugin(), villager.getEyeLocation(), new ItemStack(item), 40);
						itemEntity.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
						// Upward velocity between 0 and about 0.667 (nextDouble divided by 1.5).
						itemEntity.setVelocity(new Vector(0, Plugin.getRandom().nextDouble() / 1.5, 0));
						droppedItems.add(itemEntity);
					}

					WorldUtils.playStepSound(block.getLocation(), terrainBlocks.get(block), 1);

					BlockState bstate = block.getState();
					bstate.update();

					// The villager that takes the last block finishes at once. The others finish
					// on their next turn through the check above.
					this.mineIndex++;
					if (this.mineIndex == terrainBlocks.keySet().toArray().length) {
						this.wealthyVillagers.add(villager);
					}
				}
			}
		}.runTaskTimer(Main.getPlugin(), 0, 1);
	}
}
