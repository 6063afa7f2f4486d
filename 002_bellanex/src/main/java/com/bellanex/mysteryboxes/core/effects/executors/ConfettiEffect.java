/*
 * Builds a confetti effect from the effects configuration section named by its id and, when
 * played, throws copies of the configured item from a location with random outward and upward
 * speeds and chime sounds. The constructor reads a duration and an item, and marks the effect
 * INVALID when the item is missing or loading throws. Playing starts a repeating task that first
 * spawns items, then waits, then removes every item it spawned and cancels itself.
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

public class ConfettiEffect implements EffectData
{

	private String id;
	private EffectType type;
	private EffectStatus status;
	
	
	private int duration;
	private ItemStack itemStack;
	
	
	public ConfettiEffect(String id)
	{
		
		try
		{
			
			FileConfiguration config = ConfigFile.EFFECTS.getFileConfig();
			
			// With no loaded config every field stays null, status included.
			if(config == null) return;
			
			this.id = id;
			this.type = EffectType.CONFETTI;
			
			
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
			
			List<Item> items = new ArrayList<Item>();
			
			@Override
			public void run()
			{
				
				stayStep++;
				// This check runs before the spawn step, so cleanup wins on its run: duration 5
				// spawns on runs 1 to 30 and removes everything on run (5+4)*6 = 54.
				if(stayStep == ((duration + 4)*6))
				{
					for(Item item : items) item.remove();
					cancel();
					return;
				}
				
				
				effectStep++;
				// Runs between the last spawn and cleanup do nothing, so the thrown items stay in
				// the world until removal.
				if(effectStep > (duration*6)) return;
				
				
				final Item item = location.getWorld().dropItem(location, itemStack);
				item.setMetadata(Plugin.getMetadataValue(), Plugin.getFixedMetadataValue());
				items.add(item);
				
				// X and Z speeds stay within about 0.23 either way, and Y lies between 0.15 and
				// about 0.48, so items spray upward and outward.
				double velX = (Plugin.getRandom().nextDouble()-0.5)/2.15;
				double velY = 0.15+(Plugin.getRandom().nextDouble()/3D);
				double velZ = (Plugin.getRandom().nextDouble()-0.5)/2.15;
				
				item.setVelocity(new Vector(velX, velY, velZ));
				
				location.getWorld().playSound(location, Sound.ENTITY_CHICKEN_EGG, 1, 2);
				location.getWorld().playSound(location, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 2);
				
			}
		}.runTaskTimer(Main.getPlugin(), 0, 3);
		
	}
	
	
}
