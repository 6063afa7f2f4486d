/* Stand-in for the Bukkit API's org.bukkit.scoreboard.ScoreboardManager. */
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getNewScoreboard();
}
