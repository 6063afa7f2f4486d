/* Stand-in for the Bukkit API's org.bukkit.Effect: the world effects the plug-in plays. */
package org.bukkit;

public enum Effect {
    STEP_SOUND
}
