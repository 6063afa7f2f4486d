/*
 * Prints a framed list of every registered opening theme with a status mark to whoever ran the
 * command: a separator and centred title, a notice when none are registered, one line per theme,
 * then a clickable wiki link and a closing separator. Each theme's mark comes from its enabled
 * setting first and its status value second.
 */
package com.bellanex.mysteryboxes.commands.executors.themes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.data.themes.ThemeData;
import com.bellanex.mysteryboxes.data.themes.ThemeManager;
import com.bellanex.mysteryboxes.data.themes.ThemeStatus;
import com.bellanex.mysteryboxes.handlers.textcomponents.WikiClick;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.command.CommandSender;

public class ExecuteThemeList implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {

        // CONSOLE/PLAYER FEEDBACK
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lOpening Themes"));
        sender.sendMessage("");

        if (ThemeManager.getList().isEmpty()) {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Opening Themes registered!"));
            sender.sendMessage(" ");
        }

        for (ThemeData data : ThemeManager.getList()) {
            String status = "§a✔OK";

            // The enabled setting is checked first, so a theme switched off in its settings shows
            // Disabled whatever its status value is.
            if (!data.getGeneralSettings().enabled) {
                status = "§4✖ Disabled";

            } else if (data.getStatus() != ThemeStatus.ENABLED && data.getGeneralSettings().enabled) {
                // Reached only for enabled themes whose status is not ENABLED; the raw enum
                // constant name is printed after the cross.
                status = "§c✖" + data.getStatus().name();
            }

            sender.sendMessage("§8• §r" + data.getTheme().name() + " §8- " + status);
        }

        sender.sendMessage("");
        sender.spigot().sendMessage(WikiClick.THEMES.build());
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));


        // The result is false on this only path, whatever was printed.
        return false;
    }
}
