/* Stand-in for the Bukkit API's org.bukkit.entity.LightningStrike. */
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
