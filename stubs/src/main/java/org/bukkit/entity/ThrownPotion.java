/* Stand-in for the Bukkit API's org.bukkit.entity.ThrownPotion: a thrown potion with its meta. */
package org.bukkit.entity;

import org.bukkit.inventory.meta.PotionMeta;

public interface ThrownPotion extends Entity {
    PotionMeta getPotionMeta();

    void setPotionMeta(PotionMeta meta);
}
