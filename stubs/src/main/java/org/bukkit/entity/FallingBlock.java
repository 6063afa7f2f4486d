/* Stand-in for the Bukkit API's org.bukkit.entity.FallingBlock. */
package org.bukkit.entity;

public interface FallingBlock extends Entity {
}
