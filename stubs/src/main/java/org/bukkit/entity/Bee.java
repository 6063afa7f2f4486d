/* Stand-in for the Bukkit API's org.bukkit.entity.Bee. */
package org.bukkit.entity;

public interface Bee extends LivingEntity {
}
