/*
 * A command executor stub whose executeCommand ignores the sender and arguments and always returns
 * false.
 */
package com.bellanex.mysteryboxes.commands.executors.deprecated;

import org.bukkit.command.CommandSender;

public class ExecutePrintLanguageScan {

    public static boolean executeCommand(CommandSender sender, String[] args) {
        return false;
    }

}
