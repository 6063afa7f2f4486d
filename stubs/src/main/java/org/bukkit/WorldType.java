/* Stand-in for the Bukkit API's org.bukkit.WorldType. */
package org.bukkit;

public enum WorldType {
    NORMAL, FLAT
}
