/*
 * Offers a static loot-info entry point that ignores its inputs and returns false.
 */
package com.bellanex.mysteryboxes.commands.executors;

import org.bukkit.command.CommandSender;

public class ExecuteLootInfo {

	public static boolean executeCommand(CommandSender sender, String[] args) {
		return false;
	}

}
