/*
 * Holds console commands that wait for a player's data to finish loading. They are dispatched when
 * onDataLoad is called for that player.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandQueue {

    /**
     * Each queued command with its player data, in the order given; an identical command queued
     * again runs again.
     */
    private static final List<Map.Entry<String, PlayerData>> commandQueue = new ArrayList<>();

    public static void addToQueue(PlayerData playerData, String command) {
        commandQueue.add(new AbstractMap.SimpleEntry<>(command, playerData));
    }

    public static void onDataLoad(PlayerData playerData) {
        // Entries whose data handler is no longer valid, for any player, are discarded before
        // matching, so they never run.
        commandQueue.removeIf(entry -> !entry.getValue().getDataHandler().isValid());
        Iterator<Map.Entry<String, PlayerData>> iterator = commandQueue.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlayerData> entry = iterator.next();
            String command = entry.getKey();
            if (!entry.getValue().getPlayerId().equals(playerData.getPlayerId())) continue;
            // runTask defers the dispatch to the server's main thread. The commands run as
            // console, which passes Command.hasPermission, and leave the queue in insertion order.
            Bukkit.getScheduler().runTask(Main.getPlugin(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
            iterator.remove();
        }
    }
}
