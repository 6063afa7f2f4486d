/*
 * Contract for running a theme for an OpenEvent: start begins it and stop ends it, while the
 * terrain-stop and interact hooks default to doing nothing.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.interfaces;

import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

import org.bukkit.entity.Player;

public interface ThemeExecutor {
    void start(OpenEvent openEvent);
    void stop();
    default void onTerrainStop(){}
    default void interact(Player player, String[] listeners){}
}
