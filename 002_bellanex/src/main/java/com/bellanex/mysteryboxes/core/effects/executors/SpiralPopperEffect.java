/*
 * Builds a spiral popper from the effects configuration section named by its id and, when played,
 * fires pairs of the configured item along a direction that turns a little each run. The
 * constructor reads a duration and an item, and a missing item or an exception marks the effect
 * INVALID. Playing starts a repeating task that runs every 2 ticks. It spawns for duration*10
 * runs, then on run (duration+4)*10 removes every item it spawned and cancels.
 */
package com.bellanex.mysteryboxes.core.effects.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.core.effects.EffectType;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.data.effects.EffectData;
import com.bellanex.mysteryboxes.data.effects.EffectStatus;
import com.bellanex.mysteryboxes.menus.itembuilder.StackBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SpiralPopperEffect implements EffectData
{

	private String id;
	private EffectType type;
	private EffectStatus status;
	
	
	private int duration;
	private ItemStack itemStack;
	
	
	public SpiralPopperEffect(String id)
	{
		
		try
		{
			
			FileConfiguration config = ConfigFile.EFFECTS.getFileConfig();
			
			// With no loaded config every field stays null, status included.
			if(config == null) return;
			
			this.id = id;
			this.type = EffectType.SPIRAl_POPPER;
			
			
			String path = id + ".";
			
			this.duration = config.getInt(path + "duration");
			this.itemStack = (new StackBuilder(config, path + "item-builder")).getStack();
			
			this.status = EffectStatus.VALID;
			
			if(itemStack == null)
			{
				this.status = EffectStatus.INVALID;
				Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: Failed to register " + id + ": 'itemStack' is null.");
			}
			
			
		}
		catch(Exception e)
		{
			this.status = EffectStatus.INVALID;
			Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: Failed to register " + id + ".", e);
		}
		
	}
	
	
	
	
	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public EffectType getType()
	{
		return type;
	}

	@Override
	public EffectStatus getStatus()
	{
		return status;
	}

	@Override
	public void playEffect(OpenEvent openEvent, Location location)
	{
		
		new BukkitRunnable()
		{
			
			int effectStep = 0;
			int stayStep = 0;
			int pitch = 0;
			int yaw = 0;
			
			List<Item> items = new ArrayList<Item>();
			
			@Override
			public void run()
			{
				
				stayStep++;
				// Duration 3 spawns on runs 1 to 30, idles until run 70, then removes all 60
				// items.
				if(stayStep == ((duration + 4)*10))
				{
					for(Item item : items) item.remove();
					cancel();
					return;
				}
				
				
				effectStep++;
				if(effectStep > (duration*10)) return;
				
				
				final Item item = location.getWorld().dropItem(location, itemStack);
				item.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
				items.add(item);
				
				final Item item2 = location.getWorld().dropItem(location, itemStack);
				item2.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
				items.add(item2);
				
				// Rotate the launch direction each tick to form a spiral
				Location loc = location.clone();
				// The first run uses pitch 0 and yaw 0, a level launch along +Z; by run 19 yaw has
				// made a full turn to -360 and pitch has tilted up to -90.
				loc.setPitch(pitch);
				loc.setYaw(yaw);
				pitch -= 5;
				yaw -= 20;

				// Speed is 0.35 along the unit direction, so the first run launches at (0, 0,
				// 0.35).
				Vector vector1 = loc.getDirection().multiply(0.35);
				
				item.setVelocity(vector1);
				// The second item keeps the same rise but takes the horizontally mirrored
				// direction, so the pair leaves on opposite sides.
				item2.setVelocity(new Vector(-vector1.getX(), vector1.getY(), -vector1.getZ()));
				
				location.getWorld().playSound(location, Sound.ENTITY_CHICKEN_EGG, 1, 2);
				location.getWorld().playSound(location, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 2);
				
			}
		}.runTaskTimer(Main.getPlugin(), 0, 2);
		
	}
	
	
}
