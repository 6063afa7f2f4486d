/*
 * Plays a song as a timed task around a fixed point, either for a single player or for an
 * OpenEvent with everyone nearby. The song comes from the open data, the given song or the
 * player's chosen song, in that order of precedence. Every half second the task enrols nearby
 * players whose song pack has loaded, starts the sound for them and shows a scrolling "Now
 * Playing" bar with a note particle. Listeners leave when they go offline or walk more than 15
 * blocks away. stopSong ends the task and silences every remaining listener.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.xer.libs.colorscroll.ColorScrollPlus;
import com.bellanex.xer.messaging.BarUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import utils.PlayerUtils;

public class SongPlayer {

    /**
     * Set only by the OpenEvent constructor, and it decides both who may listen and when
     * cancellation stops playback.
     */
    private OpenEvent openEvent;

    private SongData songData;
    private Player player;
    /**
     * Counted in task runs once doubled: with a run every 10 ticks, i.e. half a second at 20 ticks
     * per second, a duration of 30 gives 60 runs, about 30 seconds.
     */
    private int duration;
    private BukkitTask songTask;

    /**
     * Players currently hearing the song, which keeps the sound from being started twice for the
     * same player.
     */
    private List<Player> listeners;

    public SongPlayer(Player player, SongData songData, int duration){
        this.player = player;
        this.songData = songData;
        this.duration = duration;
    }

    /**
     * For an opening, duration stays 0, so after doubling the first run lowers it to -1 and it
     * never equals 0. Only cancelling the event or calling stopSong ends playback.
     */
    public SongPlayer(OpenEvent openEvent){
        this.openEvent = openEvent;
    }

    public void playSong(){
        listeners = new ArrayList<>();
        // playSong doubles duration on every call, so it is meant to run once per instance.
        this.duration *= 2;

        if(player == null){
            player = openEvent.getPlayer();
        }
        // The location is fixed when playback starts, so distance checks measure from where the
        // player stood then, not where they move later.
        Location location = player.getLocation();
        PlayerData playerData = PlayerDataManager.getData(player);

        if(songData == null){
            songData = SongManager.getData(playerData.getChosenSongId());
        }
        // A song set on the open data overrides both the constructor's song and the player's
        // choice.
        if(openEvent != null && openEvent.getOpenData().getSongData() != null){
            songData = openEvent.getOpenData().getSongData();
        }
        // With no song resolved, no task is started, so songTask stays null and stopSong does
        // nothing.
        if(songData == null){
            return;
        }

        ColorScrollPlus colorScroll = new ColorScrollPlus(ChatColor.AQUA, songData.getGeneralSettings().name, "§e", "§6", "§6", false, false, ColorScrollPlus.ScrollType.FORWARD);

        songTask = new BukkitRunnable(){
            @Override
            public void run(){
                duration -= 1;

                // && binds tighter than ||, so this reads (cancelled event) or (countdown reached
                // 0).
                if(openEvent != null && openEvent.isEventCancelled() || duration == 0){
                    songTask.cancel();
                    stopSong();
                    return;
                }

                for(Player p : PlayerUtils.getNearbyPlayers(location, 15.0)){
                    // Without an opening, only the owning player may listen, even though others
                    // are in range.
                    if(openEvent == null && p != player) { continue; }
                    if(!listeners.contains(p)){
                        PlayerData playerData = PlayerDataManager.getData(p);
                        SongPackRequest songPackRequest = playerData.getSongPackRequest();
                        boolean songPlay = false;
                        // A player with no request, a pending one, or a decline or failure is
                        // skipped now and checked again on every later run.
                        if(songPackRequest != null && songPackRequest.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED){
                            songPlay = true;
                        }
                        if(!songPlay){ continue; }
                        // The song id is used as the sound key, matching the lowercase keys
                        // written into the pack's sounds.json.
                        p.playSound(p.getLocation(), songData.getId(), 0.25f, 1f);
                        listeners.add(p);
                    }
                }

                String currentText = colorScroll.next();

                // Removing with i-- keeps the index on the element that moved into the freed slot,
                // so no listener is skipped.
                for(int i = 0; i < listeners.size(); i++){
                    Player p = listeners.get(i);
                    if(!p.isOnline()){
                        listeners.remove(i--);
                        continue;
                    }

                    BarUtils.sendBar(p, "§eNow Playing §7- " + currentText);
                    p.getWorld().spawnParticle(Particle.NOTE, p.getEyeLocation().add(0.0, 0.25, 0.0), 1,
                            0.2, 0.2, 0.2, 1.0);

                    Location pLocation = p.getLocation();
                    // Listeners in another world are not measured and keep hearing the song.
                    if(pLocation.getWorld() != location.getWorld()) { continue; }
                    if(pLocation.distance(location) <= 15.0) { continue; }
                    // Walking out of range stops the sound and removes the player, so coming back
                    // within 15 blocks restarts the song from the beginning.
                    p.stopSound(songData.getId());
                    listeners.remove(i--);
                }
            }
        }.runTaskTimer(Main.getPlugin(), 0L, 10L);
    }

    /**
     * Safe to call after the task has already cancelled itself; cancelling again has no further
     * effect.
     */
    public void stopSong(){
        if(songTask == null) { return; }
        songTask.cancel();
        for(Player p : listeners){
            p.stopSound(songData.getId());
        }
    }

}
