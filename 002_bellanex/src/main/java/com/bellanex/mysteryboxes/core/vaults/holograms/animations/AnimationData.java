/*
 * Player data conditions that an animation's data-required setting can name.
 */
package com.bellanex.mysteryboxes.core.vaults.holograms.animations;

public enum AnimationData {
    BOXES,
    GIFTS,
    DUST,
    SYNCING_DATA
}
