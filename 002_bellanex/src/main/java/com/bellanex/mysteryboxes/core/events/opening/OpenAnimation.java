/*
 * Drives the visual and musical side of one opening for an OpenEvent. The theme is read from the
 * event's OpenData at construction, and startTheme runs that theme's executor if it has one.
 * playAnimation and playSong start repeating Bukkit tasks whose periods come from OpenData. The
 * stop methods cancel only what was started and do nothing if the matching start call never ran.
 */
package com.bellanex.mysteryboxes.core.events.opening;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.themes.VaultTheme;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.holiday.HolidaySong;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.standard.StandardAnimation;
import com.bellanex.mysteryboxes.core.events.opening.themes.executors.standard.StandardSong;
import com.bellanex.mysteryboxes.core.events.opening.themes.interfaces.AnimationExecutor;
import com.bellanex.mysteryboxes.data.themes.Theme;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

public class OpenAnimation {

    private OpenEvent openEvent;
    private Theme theme;
    private AnimationExecutor animationExecutor;
    private VaultTheme vaultTheme;
    private BukkitRunnable songTask;

    /**
     * Reads the theme once, so a later change to the theme in OpenData is not seen here.
     */
    public OpenAnimation(OpenEvent openEvent) {
        this.openEvent = openEvent;
        theme = openEvent.getOpenData().getTheme();
    }

    public VaultTheme getVaultTheme() {
        return vaultTheme;
    }

    public void startTheme() {
        if (theme == null) {
            return;
        }

        vaultTheme = theme.getExecutor();
        if (vaultTheme != null) {
            vaultTheme.theme = theme;
            vaultTheme.start(openEvent);
        }
    }

    public void stopTheme() {
        if (vaultTheme == null) {
            return;
        }

        vaultTheme.stop();
    }

    /**
     * Null until playAnimation runs.
     */
    public AnimationExecutor getAnimation() {
        return animationExecutor;
    }

    public void playAnimation(ArmorStand bigBoxEntity) {
        // Starts after a 5-tick delay and then repeats every TASK_PERIOD_ANIMATION ticks.
        animationExecutor = new StandardAnimation(openEvent, bigBoxEntity);
        ((BukkitRunnable) animationExecutor).runTaskTimer(Main.getPlugin(), 5, openEvent.getOpenData().TASK_PERIOD_ANIMATION);
    }

    public void playSong() {
        // A holiday theme swaps in the holiday song; either way it starts at once and repeats
        // every TASK_PERIOD_MUSIC ticks, 3 by default.
        songTask = new StandardSong(openEvent);
        if (theme == Theme.HOLIDAY) {
            songTask = new HolidaySong(openEvent);
        }
        songTask.runTaskTimer(Main.getPlugin(), 0, openEvent.getOpenData().TASK_PERIOD_MUSIC);
    }

    public void stopSong() {
        if (songTask == null) {
            return;
        }

        songTask.cancel();
    }
}
