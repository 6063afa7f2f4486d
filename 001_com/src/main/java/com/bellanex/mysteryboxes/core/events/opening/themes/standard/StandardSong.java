/*
 * Plays a looping four-step note pattern at the event location, one step per run. Bass plays on
 * every step, at 0.5 + notePitch on steps 1 and 2 and 0.75 + notePitch on steps 3 and 4. Xylophone
 * sounds at pitch 2 on each step, and a hat is added on steps 2 and 4. The task cancels itself
 * when the event is cancelled or the location has no world.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.standard;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class StandardSong extends BukkitRunnable {
	private OpenEvent openEvent;
	private Location eventLocation;
	
	/**
	 * noteValue counts steps from 1 to 4 before resetting to 0. notePitch is added to every bass
	 * note and grows after each full bar.
	 */
	private int noteValue;
	private float notePitch;
	
	public StandardSong(OpenEvent openEvent) {
		this.openEvent = openEvent;
		
		this.eventLocation = openEvent.getEventLocation();
	}

	
	@Override
	public void run() {
		if (openEvent.isEventCancelled()) { cancel(); return; }
		
		
		World world = this.eventLocation.getWorld();
		
		if (world == null) {
			cancel();
			return;
		}
		
		
		noteValue++;
		
		if (noteValue == 1) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f + notePitch );
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, 2f );
		}else if (noteValue == 2) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f + notePitch );
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, 2f );
			
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 2f);
		}else if (noteValue == 3) { 
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.75f + notePitch );
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, 2f );
		} else if (noteValue == 4) {
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.75f + notePitch );
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, 2f );
			
			world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 2f);			
			
			
			noteValue = 0;
			
			// Each completed bar raises the bass by 0.125, so the second bar's bass notes play at
			// 0.625 and 0.875.
			notePitch += 0.125;
		}
	}

}
