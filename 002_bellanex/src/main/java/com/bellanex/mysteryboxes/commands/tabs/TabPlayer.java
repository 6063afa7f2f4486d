/*
 * Suggests names of players currently online. Blank input lists all of them, input that no
 * lowercased name contains gets a player-not-found message, and otherwise complete adds each
 * matching name as Bukkit reports it.
 */
package com.bellanex.mysteryboxes.commands.tabs;

import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.List;

import org.bukkit.Bukkit;

public class TabPlayer implements TabHandler {

    @Override
    public void parse(List<String> toAdd, String add) {

        /* NOTHING ADDED YET */
        if (add.isBlank()) {
            complete(toAdd, add);
            return;
        }

        /*######*/

        if (Bukkit.getOnlinePlayers().stream().noneMatch(p -> p.getName().toLowerCase().contains(add))) {
            toAdd.add(TabLang.TAB_PLAYER_NOT_FOUND.get());
            return;
        }

        complete(toAdd, add);
    }

    @Override
    public void complete(List<String> toAdd, String add) {
        // Unlike the other handlers, add is not lowercased here either, so "St" matches no player
        // named "Steve" while "st" does.
        Bukkit.getOnlinePlayers()
                .stream()
                .filter(p -> p.getName().toLowerCase().contains(add))
                .forEach(p -> toAdd.add(p.getName()));
    }
}
