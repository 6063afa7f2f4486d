/*
 * Plays a rising chime melody at an OpenExecutor's event location, sounding one note per run and a
 * lower chime every fourth run, and cancels itself once the event is cancelled or the location's
 * world is gone.
 */
package com.bellanex.mysteryboxes.core.opening.themes.holiday;

import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class HolidayOpenSong extends BukkitRunnable {

    private OpenExecutor openExecutor;
    private Location eventLocation;

    public HolidayOpenSong(OpenExecutor openExecutor) {
        this.openExecutor = openExecutor;
        this.eventLocation = openExecutor.getEventLocation();
    }

    /**
     * deepNoteStep starts at 3, so the first run already reaches 4 and plays the deep chime, then
     * every fourth run after that.
     */
    private int noteStep = 0, deepNoteStep = 3;
    private float notePitch = 0.45f;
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

        deepNoteStep++;
        if(deepNoteStep == 4) {
            // The deep chime uses the pitch before this run's increase, so the first one plays at
            // 0.45 - 0.25 = 0.20.
            world.playSound(eventLocation,  Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, notePitch-0.25f);
            deepNoteStep = 0;
        }
        noteStep++;
        notePitch += 0.045;
        // Pitch climbs by 0.045 per run (0.495 on the first); from the eleventh note on it is
        // raised a further 25%.
        world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, (noteStep < 11 ? notePitch : notePitch*1.25f));
        world.playSound(eventLocation, Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 1f, (noteStep < 11 ? notePitch : notePitch*1.25f));
    }

}
