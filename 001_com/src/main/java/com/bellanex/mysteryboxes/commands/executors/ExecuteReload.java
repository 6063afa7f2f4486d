/*
 * Answers the reload subcommand with a framed, centered notice that reloading is unsupported and a
 * restart is recommended; it reloads nothing and ignores its arguments.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;

import org.bukkit.command.CommandSender;

import utils.MessageUtils;

public class ExecuteReload implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");
        // Each line is centered with formatCenter and sent as a plain string, so players and the
        // console see the same frame.
        sender.sendMessage(MessageUtils.formatCenter("§cThe reload command is not supported!"));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§eThe safest way to apply changes is to"));
        sender.sendMessage(MessageUtils.formatCenter("§erestart your server. However, you can"));
        sender.sendMessage(MessageUtils.formatCenter("§euse a reloader plugin at your own risk."));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        return false;
    }

}
