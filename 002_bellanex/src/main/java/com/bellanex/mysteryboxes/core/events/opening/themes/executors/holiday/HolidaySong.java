/*
 * Plays a rising jingle at the opening event's location, one step per run of this scheduled task,
 * and cancels itself once the event is cancelled or the location's world is gone.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors.holiday;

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
        eventLocation = openEvent.getEventLocation();
    }

    private int noteStep = 0;
    /**
     * Starts at 3 so the first run already reaches 4 and plays the deep chime, then every fourth
     * run after that.
     */
    private int deepNoteStep = 3;
    private float notePitch = 0.45f;
    @Override
    public void run() {
        if (openEvent.isEventCancelled()) {
            cancel();
            return;
        }

        World world = eventLocation.getWorld();
        if (world == null) {
            cancel();
            return;
        }


        deepNoteStep++;
        if (deepNoteStep == 4) {
            // Uses the pitch from before this run's increment, so the first deep chime sounds at
            // 0.45 - 0.25 = 0.20.
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_CHIME,
                    1.0f,
                    notePitch - 0.25f
            );
            deepNoteStep = 0;
        }

        noteStep++;
        notePitch += 0.045;
        // From noteStep 11 on, the 1.25 boost applies, so run 11 plays at 0.45 + 11 × 0.045 =
        // 0.945, times 1.25, about 1.18.
        world.playSound(
                eventLocation,
                Sound.BLOCK_NOTE_BLOCK_CHIME,
                1.0f,
                noteStep < 11
                        ? notePitch
                        : notePitch * 1.25f
        );
        world.playSound(
                eventLocation,
                Sound.BLOCK_NOTE_BLOCK_XYLOPHONE,
                1.0f,
                noteStep < 11
                        ? notePitch
                        : notePitch * 1.25f
        );
    }
}
