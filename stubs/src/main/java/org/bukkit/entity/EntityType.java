/* Stand-in for the Bukkit API's org.bukkit.entity.EntityType: the kinds of entity the stand-in spawns. */
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, BAT, BEE, GUARDIAN, SKELETON, VILLAGER, WITCH, FIREWORK, DROPPED_ITEM, SNOWBALL, SPLASH_POTION,
    FALLING_BLOCK, LIGHTNING, PLAYER
}
