/*
 * Plays a repeating four-step note pattern at the event location, one step per run: bass with
 * xylophone on every step, a hi-hat added on steps 2 and 4, and the bass pitch raised from 0.5 to
 * 0.75 for steps 3 and 4. After each full pattern the bass offset grows by 0.125, so the tune
 * climbs. Runs stop only when the event is cancelled or the location has no world.
 */
package com.bellanex.mysteryboxes.core.opening.themes.standard;

import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class StandardOpenSong extends BukkitRunnable {
	
	private OpenExecutor openExecutor;
	private Location eventLocation;
	private int noteValue;
	private float notePitch;
	
	public StandardOpenSong(OpenExecutor openExecutor) {
		this.openExecutor = openExecutor;
		this.eventLocation = openExecutor.getEventLocation();
	}
	
	@Override
	public void run() {
		if(openExecutor.isEventCancelled()) {
			cancel();
			return;
		}
		World world = eventLocation.getWorld();
		if(world == null) {
			cancel();
			return;
		}
		
		noteValue++;
		if(noteValue == 1) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1F, 0.5F + notePitch);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1F, 2F);
		} else if(noteValue == 2) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1F, 0.5F + notePitch);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1F, 2F);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_HAT, 1F, 2F);
		} else if(noteValue == 3) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1F, 0.75F + notePitch);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1F, 2F);
		} else if(noteValue == 4) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1F, 0.75F + notePitch);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1F, 2F);
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_HAT, 1F, 2F);
			noteValue = 0;
			// The compound assignment narrows the double sum back to float; the second pattern
			// plays bass at 0.625 and then 0.875.
			notePitch += 0.125D;
		}
		
	}
	
}
