/*
 * Wraps the theme side of an opening for OpenExecutor: it starts and stops the theme's executor,
 * the box animation task and the song task. Each stop method returns early when its part was never
 * started, so OpenExecutor can call them regardless of how far the opening got.
 */
package com.bellanex.mysteryboxes.core.opening.manager;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.opening.themes.OpenThemeExecutor;
import com.bellanex.mysteryboxes.core.opening.themes.holiday.HolidayOpenSong;
import com.bellanex.mysteryboxes.core.opening.themes.standard.StandardOpenAnimation;
import com.bellanex.mysteryboxes.core.opening.themes.standard.StandardOpenSong;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

public class OpenTheme {

    private OpenExecutor openExecutor;
    private OpenThemeExecutor themeExecutor;
    private Theme.ThemeType themeType;
    private BukkitRunnable animationTask, songTask;

    public OpenTheme(OpenExecutor openExecutor) {
        this.openExecutor = openExecutor;
        this.themeType = openExecutor.getOpenData().themeType;
    }

    // Public

    public void playTheme() {
        // No theme means no theme executor, and stopTheme then does nothing.
        if (themeType == null) {
            return;
        }
        themeExecutor = themeType.getExecutor();
        themeExecutor.startTheme(openExecutor);
    }

    public void stopTheme() {
        if (themeExecutor == null) {
            return;
        }
        themeExecutor.stopTheme();
    }

    public void playAnimation(ArmorStand entity) {
        // Starts 5 ticks after the call and repeats every animationTaskPeriod ticks; stopAnimation
        // cancels it.
        animationTask = new StandardOpenAnimation(entity);
        animationTask.runTaskTimer(Main.getPlugin(), 5L, openExecutor.getOpenData().animationTaskPeriod);
    }

    public void stopAnimation() {
        if (animationTask == null) {
            return;
        }
        animationTask.cancel();
    }

    public void playSong() {
        songTask = new StandardOpenSong(openExecutor);
        // The holiday theme replaces the standard song; every other theme, or none, keeps the
        // standard one.
        if (themeType == Theme.ThemeType.HOLIDAY) {
            songTask = new HolidayOpenSong(openExecutor);
        }
        songTask.runTaskTimer(Main.getPlugin(), 0L, openExecutor.getOpenData().musicTaskPeriod);
    }

    public void stopSong() {
        // Called at the charge step and again when the opening finishes.
        if (songTask == null) {
            return;
        }
        songTask.cancel();
    }
}
