/*
 * Plays a song sound to players near where it started, with a scrolling "Now Playing" action bar
 * and note particles, on a repeating Bukkit task. playSong resolves the player and song, then
 * schedules a timer every 10 ticks. Each run counts down duration, adds nearby players whose pack
 * has loaded, and drops listeners who went offline or moved away. stopSong cancels the task and
 * silences current listeners. The timer calls stopSong itself when the countdown ends or the
 * opening event is cancelled.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import libraries.colors.ColorScrollPlus;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import utils.MessageUtils;
import utils.PlayerUtils;

public class SongPlayer {

    private OpenEvent openEvent;
    private SongData songData;
    private Player player;
    private int duration;
    private BukkitTask songTask;
    /**
     * Players currently hearing the song, shared by the timer and stopSong and recreated on each
     * playSong call.
     */
    private List<Player> listeners;

    public SongPlayer(Player player, SongData songData, int duration) {
        this.player = player;
        this.songData = songData;
        this.duration = duration;
    }

    public SongPlayer(OpenEvent openEvent) {
        this.openEvent = openEvent;
    }

    public void playSong() {
        this.listeners = new ArrayList<>();
        // The timer runs every 10 ticks, twice a second at 20 ticks per second, so doubling makes
        // duration a run count. For example, 30 becomes 60, and since the count drops before the
        // zero check, the 60th run stops the song.
        this.duration = duration * 2;
        if (player == null) {
            player = openEvent.getPlayer();
        }
        // Captured once, so the 15-block range stays anchored where the song began.
        Location eventLocation = player.getLocation();
        PlayerData pd = PlayerDataManager.getData(player);
        // Order of choice: the song passed in, else the player's chosen song, with a forced song
        // on the opening event overriding both. With none, the method returns before scheduling,
        // leaving stopSong a no-op.
        if (songData == null) {
            songData = SongManager.getData(pd.getChosenSongId());
        }
        if (openEvent != null && openEvent.getOpenData().forceSongData != null) {
            songData = openEvent.getOpenData().forceSongData;
        }
        if (songData == null) {
            return;
        }
        ColorScrollPlus colorScroll = new ColorScrollPlus(ChatColor.AQUA, songData.getGeneralSettings().name, "§e", "§6", "§6",
                false, false, ColorScrollPlus.ScrollType.FORWARD);
        songTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (openEvent != null && openEvent.isEventCancelled()) { //if the event has been cancelled, mid song
                    songTask.cancel();
                    stopSong();
                    return;
                }
                duration--;
                if (duration == 0) {
                    songTask.cancel();
                    stopSong();
                    return;
                }
                List<Player> nearbyPlayers = PlayerUtils.getNearbyPlayers(eventLocation, 15.0);
                for (Player nearby : nearbyPlayers) {
                    if (openEvent != null || nearby == player) { //without an opening event only the owning player hears the song
                        if (!listeners.contains(nearby)) { //check if player isn't already listening
                            PlayerData pd = PlayerDataManager.getData(nearby);
                            SongPackRequest songPack = pd.getSongPackRequest();
                            // Players with no request, or whose pack has not loaded, are skipped
                            // now but checked again on later runs.
                            boolean isDownloaded = (songPack != null && songPack.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED);
                            if (isDownloaded) {
                                nearby.playSound(nearby.getLocation(), songData.getSongId(), .25f, 1);
                                listeners.add(nearby);
                            }
                        }
                    }
                }
                String scroll = colorScroll.next();
                // Indexed loop with remove(i--) so removing the current listener does not skip the
                // next one.
                for (int i = 0; i < listeners.size(); i++) {
                    Player listener = listeners.get(i);
                    if (!listener.isOnline()) {
                        listeners.remove(i--);
                        continue;
                    }
                    MessageUtils.sendBar(listener, "§eNow Playing §7- " + scroll);
                    listener.getWorld().spawnParticle(Particle.NOTE, listener.getEyeLocation().add(0, 0.25, 0), 1, 0.2, 0.2, 0.2, 1);
                    Location listenerLocation = listener.getLocation();
                    // A listener in another world is kept, not measured, because Location.distance
                    // rejects locations in different worlds. A same-world listener beyond 15
                    // blocks has the sound stopped and is dropped, and is re-added, restarting the
                    // sound, if they come back in range.
                    if (listenerLocation.getWorld() != eventLocation.getWorld() || listenerLocation.distance(eventLocation) <= 15.0) {
                        continue;
                    }
                    listener.stopSound(songData.getSongId());
                    listeners.remove(i--);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0, 10);
    }

    public void stopSong() {
        if (songTask == null) {
            return;
        }
        songTask.cancel();
        for (Player listener : listeners) {
            listener.stopSound(songData.getSongId());
        }
    }
}
