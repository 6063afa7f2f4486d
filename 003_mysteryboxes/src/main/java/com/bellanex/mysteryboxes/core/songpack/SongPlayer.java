/*
 * Plays a song as a custom sound to nearby players who have loaded the song pack, with a scrolling
 * now-playing action bar and note particles, on a repeating task. It runs either for one player
 * with a given song and duration, or for an OpenExecutor. In the OpenExecutor case the song is the
 * opener's chosen song, the centre is the event location, and any qualifying player within 12
 * blocks joins. playSong must run before stopSong has anything to stop.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.core.opening.manager.OpenExecutor;
import com.bellanex.mysteryboxes.libraries.colors.ColorScrollPlus;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;
import com.bellanex.mysteryboxes.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SongPlayer {

    private Player player;
    private String songId;
    private int duration;

    private OpenExecutor openExecutor;

    private BukkitTask songTask;
    /**
     * Players currently hearing the song; each is started once and removed when offline or out of
     * range.
     */
    private List<Player> listeners;

    public SongPlayer(Player player, String songId, int duration) {
        this.player = player;
        this.songId = songId;
        this.duration = duration;
    }

    public SongPlayer(OpenExecutor openExecutor) {
        this.openExecutor = openExecutor;
    }

    public void playSong() {

        listeners = new ArrayList<>();
        // The task repeats every 10 ticks, so doubling gives two runs per unit of duration;
        // duration 30 becomes 60 and the task stops itself on the 60th run.
        duration *= 2;

        if (player == null) {
            // Player is null when constructed from an OpenExecutor
            player = openExecutor.getPlayer();
        }

        PlayerData playerData = PlayerDataManager.getData(player);
        // For a single player this is their position when playing starts, so moving more than 12
        // blocks away stops the sound for them.
        Location eventLocation = openExecutor != null ? openExecutor.getEventLocation() : player.getLocation();

        if (openExecutor != null) {
            openExecutor.getEventLocation();
        }

        if (openExecutor != null) {
            songId = playerData.getChosenSongId();
        }

        Song song = SongManager.getSong(songId);
        // An unknown song id plays nothing and schedules no task, which leaves stopSong doing
        // nothing.
        if (song == null) return;

        ColorScrollPlus colorScroll = new ColorScrollPlus(ChatColor.AQUA, song.getGeneralSettings().name, "§e", "§6", "§6", false, false, ColorScrollPlus.ScrollType.FORWARD);

        songTask = new BukkitRunnable() {

            @Override
            public void run() {

                // A cancelled opening ends the song at once for everyone listening.
                if (openExecutor != null && openExecutor.isEventCancelled()) {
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

                for (Player p : PlayerUtils.getNearbyPlayers(eventLocation, 12.0)) {

                    // Without an OpenExecutor, only the player the song was started for may
                    // listen.
                    if (openExecutor == null && p != player) continue;
                    if (listeners.contains(p)) continue;

                    PlayerData playerData = PlayerDataManager.getData(p);
                    SongPackRequest songPackRequest = playerData.getSongPackRequest();

                    // A missing request or any status other than SUCCESSFULLY_LOADED skips the
                    // player, who is checked again on the next run.
                    boolean hasLoadedSongPack = songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
                    if (!hasLoadedSongPack) continue;

                    // The song id is used as the sound name, at volume 0.25.
                    p.playSound(p.getLocation(), songId, 0.25f, 1.0f);
                    listeners.add(p);
                }

                String text = colorScroll.next();

                // Iterates backwards because players are removed from the list inside the loop.
                for (int i = listeners.size() - 1; i >= 0; --i) {
                    Player p = listeners.get(i);

                    if (!p.isOnline()) {
                        listeners.remove(p);
                        continue;
                    }

                    MessageUtils.sendActionBar(p, "§eNow Playing §7- " + text);

                    Location loc = p.getEyeLocation();
                    p.getWorld().spawnParticle(Particle.NOTE, loc.add(0, 0.25, 0), 1, 0.2, 0.2, 0.2, 1);

                    Location listenerLocation = p.getLocation();

                    // Players in another world are kept, because the distance check only applies
                    // within the event's world; Location.distance throws across worlds.
                    if (listenerLocation.getWorld() == eventLocation.getWorld() && !(listenerLocation.distance(eventLocation) <= 12.0)) {
                        p.stopSound(songId);
                        listeners.remove(p);
                    }
                }
            }

        }.runTaskTimer(Main.getPlugin(), 0L, 10L);

    }

    /**
     * Cancels the task and stops the song sound for every current listener; it does nothing if no
     * task was ever scheduled.
     */
    public void stopSong() {

        if (songTask == null) return;
        songTask.cancel();

        for (Player p : listeners) {
            p.stopSound(songId);
        }

    }

}
