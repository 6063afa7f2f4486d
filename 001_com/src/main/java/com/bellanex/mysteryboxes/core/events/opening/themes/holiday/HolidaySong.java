/*
 * A repeating task that plays a rising chime and xylophone melody at the event location, with a
 * lower chime on every fourth run. It stops only when the event is cancelled or the location has
 * no world; its period is set by whoever schedules it.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.holiday;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class HolidaySong extends BukkitRunnable {

    private OpenEvent openEvent;
    private Location eventLocation;

    public HolidaySong(OpenEvent openEvent) {

        this.openEvent = openEvent;
        this.eventLocation = openEvent.getEventLocation();
    }

    private int noteStep = 0;
    /**
     * Starts at 3, so the very first run already plays the deep note.
     */
    private int deepNoteStep = 3;

    private float notePitch = 0.45F;

    public void run() {

        if(openEvent.isEventCancelled()) {
            cancel();
            return;
        }

        World world = this.eventLocation.getWorld();

        if(world == null) {
            cancel();
            return;
        }

        deepNoteStep++;

        if(deepNoteStep == 4) {
            // The deep note uses the pitch before this run's increase, lowered by 0.25.
            world.playSound(this.eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, notePitch - 0.25F);
            deepNoteStep = 0;
        }

        noteStep++;

        notePitch += 0.045;

        // Pitch rises by 0.045 per run starting from 0.495. From the 11th run on it is scaled by
        // 1.25; for example, 0.945 becomes about 1.18.
        world.playSound(this.eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1, noteStep < 11 ? notePitch : notePitch * 1.25F);
        world.playSound(this.eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1, noteStep < 11 ? notePitch : notePitch * 1.25F);
    }

}
