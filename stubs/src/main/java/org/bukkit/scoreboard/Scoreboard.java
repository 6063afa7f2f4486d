/* Stand-in for the Bukkit API's org.bukkit.scoreboard.Scoreboard: an empty scoreboard. */
package org.bukkit.scoreboard;

public interface Scoreboard {
}
