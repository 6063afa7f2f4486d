/* Stand-in for the Bukkit API's org.bukkit.potion.PotionType. */
package org.bukkit.potion;

public enum PotionType {
    WATER
}
