/* Stand-in for the Bukkit API's org.bukkit.entity.Guardian. */
package org.bukkit.entity;

public interface Guardian extends LivingEntity {
}
