/*
 * Contract for an opening animation: box spawning and an idle-particles flag.
 */
package com.bellanex.mysteryboxes.core.events.opening.themes;

public interface AnimationExecutor {
    void spawnBoxes();
    boolean isIdleParticles();
}
