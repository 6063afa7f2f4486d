package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandQueue {

    /**
     * Keyed by the command string, so queuing an identical command again keeps one entry, holding
     * the latest player data.
     */
    private static final Map<String, PlayerData> commandQueue = new HashMap<>();

    public static void addToQueue(PlayerData playerData, String command) {
        commandQueue.put(command, playerData);
    }

    public static void onDataLoad(PlayerData playerData) {
        // Entries whose data handler is no longer valid are dropped first, so they never run.
        commandQueue.entrySet().removeIf(entry -> !entry.getValue().getDataHandler().isValid());
        Iterator<String> iterator = commandQueue.keySet().iterator();
        while (iterator.hasNext()) {
            String command = iterator.next();
            if (!commandQueue.get(command).getPlayerId().equals(playerData.getPlayerId())) continue;
            // Dispatched as the console on the next server tick. Removing through the iterator
            // avoids a ConcurrentModificationException while looping.
            Bukkit.getScheduler().runTask(Main.getPlugin(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
            iterator.remove();
        }
    }
}
