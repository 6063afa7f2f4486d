/*
 * Plays a timed terrain animation around a box-opening location. Players in that world are sent
 * fake block changes in a cube that grows each tick. generateTerrain reads the theme's builder
 * data, lowers the location when the opening has a vault, and starts a repeating task. Each tick
 * uses the next animation frame and records every changed block in terrainBlocks. onTerrainStop
 * runs after the last frame. stopTerrain later writes the recorded blocks back from their server
 * state, so it needs generateTerrain to have created the map first.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.interfaces.ThemeExecutor;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.core.vaults.VaultData;
import com.bellanex.mysteryboxes.data.themes.Theme;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import utils.LocationUtils;

public abstract class VaultTheme implements ThemeExecutor
{
	//attr
	public Theme theme;
	public OpenEvent openEvent;
	public Location eventLocation, vaultLoc;
	/**
	 * These are the real blocks whose client view was replaced. The values are the fake materials
	 * sent, not the originals.
	 */
	public Map<Block, Material> terrainBlocks;
	public Material vaultBlock;
	/**
	 * Maps a frame index to its candidate materials. Frame i is read on the i-th animated tick.
	 */
	public HashMap<Integer, Material[]> animation;

	//methods
	private boolean validateData()
	{
		//check attr and return
		String reason = "THEME: generateTerrain() failed because ";

		if (this.theme == null) 
		{
			Main.getPlugin().getLogger().log(Level.WARNING, reason + "theme is null.");
			return false;
		}
		if (this.openEvent == null) 
		{
			Main.getPlugin().getLogger().log(Level.WARNING, reason + "openEvent is null.");
			return false;
		}
		if (this.eventLocation == null) 
		{
			Main.getPlugin().getLogger().log(Level.WARNING, reason + "eventLocation is null.");
			return false;
		}

		return true;
	}

	private void adjustForVault()
	{
		//get vault
		Vault vault = this.openEvent.getOpenData().getVault();
		if (vault == null) {return;}
		this.vaultLoc = vault.getLocation();

		//set event loc down
		this.eventLocation.setY(this.eventLocation.getBlockY());
		this.eventLocation.subtract(0, 1, 0);
		LocationUtils.setSolidBlock(this.eventLocation, BlockFace.DOWN);
	}

	public void stopTerrain()
	{
		//reset all terrains blocks
		for (Block block : this.terrainBlocks.keySet())
		{
			// Writes each block's current server state back over the fake client-side change.
			block.getState().update();
		}
		
		//reset vault block
		if (this.vaultLoc != null) {this.vaultLoc.getBlock().getState().update();}
	}

	public void generateTerrain()
	{
		//get data
		ThemeData data = ThemeManager.getData(this.theme);
		this.vaultBlock = data.getThemeBuilder().vaultBlock;
		this.animation = new HashMap<Integer, Material[]>(data.getThemeBuilder().animation);
		
		//init map
		this.eventLocation = this.openEvent.getEventLocation();
		this.terrainBlocks = new HashMap<Block, Material>();

		//check data, get and adjust for vault
		if (!this.validateData()) {return;}
		this.adjustForVault();

		//get period, and start task
		int period = data.getThemeBuilder().period;
		// A zero or negative period falls back to 10 ticks.
		period = (period <= 0) ? 10 : period;

		new BukkitRunnable()
		{
			//attr
			int animationIndex = 0;
			// Counts down so only animation.size() ticks animate. With 3 frames it starts at 4:
			// steps 3, 2 and 1 use frames 0, 1 and 2, and step 0 ends the task, which keeps
			// animation.get in range.
			int terrainStep = animation.size() + 1;
			int terrainRadius = 3;
			// The pitch rises by 0.25 each tick: 1.0, 1.25, 1.5 and so on.
			float soundPitch = 0.75F;

			@Override
			public void run() 
			{
				//cancel if event cancelled
				if (openEvent.isEventCancelled())
				{
					this.cancel();
					return;
				}

				//terrainstep
				this.terrainStep--;

				//if 0 = ended
				if (this.terrainStep == 0)
				{
					onTerrainStop();
					this.cancel();
					return;
				}

				//play sound
				this.soundPitch += 0.25;
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, this.soundPitch);
				eventLocation.getWorld().playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 0.25F, this.soundPitch);

				//maybe close vault
				if (vaultLoc != null && vaultBlock != null)
				{
					for (Player player : vaultLoc.getWorld().getPlayers())
					{
						BlockData blockData = Bukkit.createBlockData(vaultBlock);
						player.sendBlockChange(vaultLoc, blockData);
					}
				}

				//change terrain status
				for (Block block : LocationUtils.getCube(eventLocation, this.terrainRadius))
				{
					//empty skip
					if (terrainBlocks.containsKey(block) || block.isEmpty()) {continue;}

					//something on top of block
					if (!block.getRelative(BlockFace.UP).isEmpty() && eventLocation.getY() - block.getY() > 0.5) {continue;}

					//vault loc or above
					if (VaultData.getVault(block.getRelative(BlockFace.UP).getLocation()) != null) {continue;}
					if (VaultData.getVault(block.getLocation()) != null) {continue;}

					//block
					Material[] materials = animation.get(this.animationIndex);
					Material newType = materials[Plugin.getRandom().nextInt(materials.length)];
					BlockData blockData = Bukkit.createBlockData(newType);
					// Passing false allows occupied blocks to be replaced.
					sendBlockChange(block.getLocation(), blockData, false);
				}

				//increase animationIndex and terrainRadius
				this.animationIndex++;
				this.terrainRadius += 2;
			}
		}
		.runTaskTimer(Main.getPlugin(), 0, period);
	}

	public void sendBlockChange(Location loc, BlockData blockData, boolean freeBlock)
	{
		//if free block required and not empty : cancel
		if (freeBlock && !loc.getBlock().isEmpty()) {return;}

		//send change and add to list
		for (Player player : loc.getWorld().getPlayers())
		{
			player.sendBlockChange(loc, blockData);
		}

		//add to terrainBlocks
		this.terrainBlocks.put(loc.getBlock(), blockData.getMaterial());
	}
}
