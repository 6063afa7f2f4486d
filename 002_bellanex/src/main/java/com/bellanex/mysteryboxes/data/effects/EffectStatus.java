/*
 * Marks whether an effect is VALID or INVALID.
 */
package com.bellanex.mysteryboxes.data.effects;

public enum EffectStatus {

    VALID,
    INVALID
}
