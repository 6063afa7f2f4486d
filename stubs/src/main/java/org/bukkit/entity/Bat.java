/* Stand-in for the Bukkit API's org.bukkit.entity.Bat. */
package org.bukkit.entity;

public interface Bat extends LivingEntity {
}
