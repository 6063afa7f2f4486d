/*
 * Drives the theme, animation and song of one opening event. The theme is the forced theme from
 * the event's open data; playTheme starts its executor if there is one, and stopTheme does nothing
 * until playTheme has set it. playAnimation and playSong schedule repeating tasks with periods
 * taken from the open data.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;
import com.bellanex.mysteryboxes.core.events.opening.themes.holiday.HolidaySong;
import com.bellanex.mysteryboxes.core.events.opening.themes.standard.StandardAnimation;
import com.bellanex.mysteryboxes.core.events.opening.themes.standard.StandardSong;
import com.bellanex.mysteryboxes.handlers.data.themes.Theme;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

public class ThemeHandler {
    private OpenEvent openEvent;
    private Theme theme;
    private AnimationExecutor animationExecutor;
    private ThemeExecutor themeExecutor;
    private BukkitRunnable songTask;

    public ThemeHandler(OpenEvent openEvent) {
        this.openEvent = openEvent;
        this.theme = openEvent.getOpenData().forceTheme;
    }

    public void playTheme(){
        // Without a forced theme nothing starts, and stopTheme stays a no-op.
        if(theme == null) return;
        themeExecutor = theme.getExecutor();
        if(themeExecutor != null) themeExecutor.startTheme(openEvent);
    }

    public void stopTheme(){
        if(themeExecutor == null) return;
        themeExecutor.stopTheme();
    }

    public AnimationExecutor getAnimation() {
        return animationExecutor;
    }

    public void playAnimation(ArmorStand eventEntity){
        // The cast below requires StandardAnimation to be a BukkitRunnable; it starts after 5
        // ticks, and getAnimation returns null until this runs.
        animationExecutor = new StandardAnimation(openEvent, eventEntity);
        ((BukkitRunnable) animationExecutor).runTaskTimer(Main.getPlugin(), 5, openEvent.getOpenData().animationTaskPeriod);
    }

    public void playSong(){
        songTask = new StandardSong(openEvent);
        // The holiday theme swaps in its own song; the standard one built first is never
        // scheduled.
        if(theme == Theme.HOLIDAY) songTask = new HolidaySong(openEvent);
        songTask.runTaskTimer(Main.getPlugin(), 0, openEvent.getOpenData().musicTaskPeriod);
    }

    public void stopSong(){
        if(songTask == null) return;
        songTask.cancel();
    }

}
