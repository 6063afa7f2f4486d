/*
 * Declares the two operations an animation implements: spawning boxes and reporting an
 * idle-particles flag.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes.interfaces;

public interface AnimationExecutor {
    void spawnBoxes();
    boolean isIdleParticles();
}
