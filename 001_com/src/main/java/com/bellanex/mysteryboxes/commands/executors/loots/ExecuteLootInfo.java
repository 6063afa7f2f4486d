/*
 * Holds a static loot-info entry point that ignores its sender and arguments and returns false.
 */
package com.bellanex.mysteryboxes.commands.executors.loots;

import org.bukkit.command.CommandSender;

public class ExecuteLootInfo {

    public static boolean executeCommand(CommandSender sender, String[] args) {
        return false;
    }
}
