/*
 * Builds a firework show from the effects configuration section named by its id and, when played,
 * launches a set number of fireworks at a fixed tick interval from one location. The constructor
 * reads the count, the interval and an optional list of firework definitions. It marks the effect
 * INVALID when either number is not positive or parsing throws. Playing first stretches the open
 * event's reveal delay over the whole show. A repeating task then picks a configured firework at
 * random for each launch, or builds a random one.
 */
package com.bellanex.mysteryboxes.core.effects.executors;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.config.files.ConfigFile;
import com.bellanex.mysteryboxes.core.effects.EffectType;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.data.effects.EffectData;
import com.bellanex.mysteryboxes.data.effects.EffectStatus;
import com.bellanex.xer.data.FireworkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class FireworkShowEffect implements EffectData
{

	private String id;
	private EffectType type;
	private EffectStatus status;
	
	
	public int fireworks;
	public int period;
	
	public boolean random;
	public List<FireworkData> fireworkBuilder;
	
	
	public FireworkShowEffect(String id)
	{
		
		try
		{
			
			FileConfiguration config = ConfigFile.EFFECTS.getFileConfig();
			
			// With no loaded config every field stays null, status included.
			if(config == null) return;
			
			this.id = id;
			this.type = EffectType.FIREWORK_SHOW;
			
			
			String path = id + ".";

			this.fireworks = config.getInt(path + "fireworks");
			this.period = config.getInt(path + "period");
			
			this.fireworkBuilder = new ArrayList<FireworkData>();
			List<String> fireworkBuilderList = config.getStringList(path + "firework-builder");
			
			// One entry that fails to parse throws out of this loop, so the whole effect becomes
			// INVALID instead of skipping that entry.
			for(String fireworkElement : fireworkBuilderList)
			{
				fireworkBuilder.add(FireworkData.parseFirework(fireworkElement));
			}
			
			// Without configured fireworks, random ones are generated
			if(fireworkBuilder.isEmpty()) this.random = true;
			
			this.status = EffectStatus.VALID;
			
			// Both checks run, and getInt yields 0 for a missing key, so a section with neither
			// value set logs two warnings.
			if(fireworks <= 0)
			{
				this.status = EffectStatus.INVALID;
				Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: Failed to register " + id + ": 'fireworks' can't be or less than zero.");
			}
			
			if(period <= 0)
			{
				this.status = EffectStatus.INVALID;
				Main.getPlugin().getLogger().log(Level.WARNING, "EFFECT: Failed to register " + id + ": 'period' can't be or less than zero.");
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
		
		// The delay spans the whole show: fireworks 10 and period 4 give 10*4+20 = 60.
		openEvent.setRevealDelay(fireworks*period+20);
		
		// The first launch is immediate and the rest follow every period ticks: fireworks 10 and
		// period 4 launch at ticks 0 to 36 and cancel at tick 40.
		new BukkitRunnable()
		{
			
			int effectStep = 0;
			
			@Override
			public void run()
			{
				
				// The run after fireworks cancels before spawning, so fireworks 5 spawns on
				// runs 1 to 5.
				effectStep++;
				if(effectStep > fireworks)
				{
					cancel();
					return;
				}

				FireworkData applyFw = null;
				
				if(!fireworkBuilder.isEmpty())
				{
					int randomIndex = Plugin.getRandom().nextInt(fireworkBuilder.size());
					applyFw = fireworkBuilder.get(randomIndex);
				}
				
				if(random)
				{
					
					// A random firework takes its shape uniformly from all FireworkEffect types
					// and two colors whose channels run from 0 to 254, since nextInt(255) excludes
					// 255.
					FireworkEffect.Type type = FireworkEffect.Type.values()[Plugin.getRandom().nextInt(FireworkEffect.Type.values().length)];
					
					boolean flicker = Plugin.getRandom().nextBoolean();
					boolean trail = Plugin.getRandom().nextBoolean();
					Color color1 = Color.fromRGB(Plugin.getRandom().nextInt(255), Plugin.getRandom().nextInt(255), Plugin.getRandom().nextInt(255));
					Color color2 = Color.fromRGB(Plugin.getRandom().nextInt(255), Plugin.getRandom().nextInt(255), Plugin.getRandom().nextInt(255));
					
					applyFw = new FireworkData(type, flicker, trail, 1, Collections.singletonList(color1), Collections.singletonList(color2));
					
				}
				
				if(applyFw == null) return;
				
				applyFw.spawnFirework(location);
				
			}
		}.runTaskTimer(Main.getPlugin(), 0, period);
		
	}
	
	
}
