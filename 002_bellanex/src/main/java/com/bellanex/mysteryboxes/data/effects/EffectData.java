package com.bellanex.mysteryboxes.data.effects;

import com.bellanex.mysteryboxes.core.effects.EffectType;
import com.bellanex.mysteryboxes.core.events.opening.OpenEvent;

import org.bukkit.Location;

/**
 * Implementations are built reflectively by EffectManager through a constructor taking only the
 * config key as a String, so each one must declare that constructor.
 */
public interface EffectData {

    /**
     * Gets the ID of the effect.
     * @return The id of the effect.
     */
    String getId();

    /**
     * Gets the type of the effect.
     * @return The type of the effect.
     */
    EffectType getType();

    /**
     * Gets the status of the effect.
     * @return The status of the effect.
     */
    EffectStatus getStatus();

    /**
     * Plays the effect for the player or everyone.
     * @param event The event to get player from.
     * @param location The location to play the effect at.
     */
    void playEffect(OpenEvent event, Location location);

}
