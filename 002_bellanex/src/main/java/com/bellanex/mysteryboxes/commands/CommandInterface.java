/*
 * Contract for command executors; Command.execute builds a new one per invocation and calls it.
 */
package com.bellanex.mysteryboxes.commands;

import org.bukkit.command.CommandSender;

public interface CommandInterface {

    boolean execute(CommandSender sender, com.bellanex.mysteryboxes.commands.Command command, String[] args);
}
