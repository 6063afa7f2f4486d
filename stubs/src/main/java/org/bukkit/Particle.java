/* Stand-in for the Bukkit API's org.bukkit.Particle: the particles the plug-in and its default files name. */
package org.bukkit;

public enum Particle {
    CLOUD, CRIT, CRIT_MAGIC, DRIP_WATER, ELECTRIC_SPARK, ENCHANTMENT_TABLE, END_ROD, EXPLOSION_LARGE, FALLING_HONEY,
    FIREWORKS_SPARK, FLAME, GLOW, HEART, LAVA, NOTE, PORTAL, SMOKE_LARGE, SMOKE_NORMAL, SNOWFLAKE, SOUL_FIRE_FLAME, SPELL_WITCH, WAX_OFF,
    ;
}
