/* Stand-in for the Bukkit API's org.bukkit.boss.KeyedBossBar: a boss bar and the players it is shown to. */
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface KeyedBossBar {
    List<Player> getPlayers();

    void removePlayer(Player player);
}
