/*
 * Handles short commands that open a menu (vault, vault manager, alerts) for a player sender, or
 * show a notice that reloading is not supported. It dispatches on the `Command` constant with a
 * switch. Constants without a case do nothing, and the method always returns false.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ComShortcut implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String label[]) {

        switch (cmd) {
            case VAULT:

                // The menu cases run only for player senders. A true result from `isNotPlayer`
                // ends the call before the cast.
                if (Command.isNotPlayer(sender, true)) return false;
                Player player = (Player) sender;
                Menu.VAULT.open(player);
                break;

            case MANAGER:

                if (Command.isNotPlayer(sender, true)) return false;
                // This reuses the `player` variable declared in the VAULT case. It is in scope
                // across the switch but must be assigned again in each case.
                player = (Player) sender;
                Menu.VAULT_MANAGER.open(player);
                break;

            case ALERTS:

                if (Command.isNotPlayer(sender, true)) return false;
                player = (Player) sender;
                Menu.ALERTS.open(player);
                break;

            case RELOAD:

                // Only a notice is sent here. Nothing is reloaded, and any sender type may run it.
                sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.formatCenter("§cThe reload command is not supported!"));
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.formatCenter("§eThe safest way to apply changes is to"));
                sender.sendMessage(MessageUtils.formatCenter("§erestart your server. However, you can"));
                sender.sendMessage(MessageUtils.formatCenter("§euse a reloader plugin at your own risk."));
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));

                break;

        }


        return false;

    }

}
