/*
 * Plays a four-beat bass line at the opening event's location, one beat per run of this scheduled
 * task, and cancels itself once the event is cancelled or the world is gone. Every beat pairs bass
 * with a high xylophone note, the 2nd and 4th beats add a hi-hat, and each finished bar raises the
 * bass pitch.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.executors.standard;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class StandardSong extends BukkitRunnable {

    private OpenEvent openEvent;
    private Location eventLocation;

    public StandardSong(OpenEvent openEvent) {
        this.openEvent = openEvent;
        eventLocation = openEvent.getEventLocation();
    }

    /**
     * Both start at 0; noteValue counts beats 1–4 of the current bar, and notePitch is the offset
     * added to the bass pitch.
     */
    private int noteValue;
    private float notePitch;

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

        noteValue++;
        // Example: bar 1 plays bass at 0.5, 0.5, 0.75, 0.75, and bar 2 at 0.625, 0.625, 0.875,
        // 0.875.
        if (noteValue == 1) {
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_BASS,
                    1.0f,
                    0.5f + notePitch
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_XYLOPHONE,
                    1.0f,
                    2.0f
            );
        } else if (noteValue == 2) {
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_BASS,
                    1.0f,
                    0.5f + notePitch
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_XYLOPHONE,
                    1.0f,
                    2.0f
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_HAT,
                    1.0f,
                    2.0f
            );
        } else if (noteValue == 3) {
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_BASS,
                    1.0f,
                    0.75f + notePitch
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_XYLOPHONE,
                    1.0f,
                    2.0f
            );
        } else if (noteValue == 4) {
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_BASS,
                    1.0f,
                    0.75f + notePitch
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_XYLOPHONE,
                    1.0f,
                    2.0f
            );
            world.playSound(
                    eventLocation,
                    Sound.BLOCK_NOTE_BLOCK_HAT,
                    1.0f,
                    2.0f
            );
            // Resetting makes the next run beat 1 again, and the raised pitch applies from that
            // bar on, with no upper limit in this class.
            noteValue = 0;
            notePitch += 0.125;
        }
    }
}
