/* Stand-in for the Bukkit API's org.bukkit.entity.Firework: a firework with its meta; detonate explodes it. */
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);

    void detonate();
}
