/* Stand-in for the Bukkit API's org.bukkit.entity.Witch. */
package org.bukkit.entity;

public interface Witch extends LivingEntity {
}
