/*
 * Opens the alerts-visibility menu for the player who runs the command, refusing console and other
 * non-player senders.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.menus.Menu;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteAlerts implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // isPlayer sends the must-be-player message itself, so the cast below only runs for a
        // Player.
        if (!CommandUtils.isPlayer(sender, true)) return false;
        Player player = (Player) sender;
        Menu.ALERTS_VISIBILITY.open(player);
        return false;
    }

}
