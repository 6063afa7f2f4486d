/*
 * Prints a framed list of every theme ThemeManager holds, one line per theme with its type name
 * and a status. The status is OK, DISABLED when the theme's general settings turn it off, or the
 * theme's own status name when it is enabled in settings but its status is not ENABLED.
 */
package com.bellanex.mysteryboxes.commands.executors.themes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.core.managers.themes.Theme;
import com.bellanex.mysteryboxes.core.managers.themes.ThemeManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import org.bukkit.command.CommandSender;

public class ExecuteListThemes implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType command, String[] args) {
        sender.sendMessage("§d>---------------------------------------------------<");
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lOpening Themes"));
        sender.sendMessage("");

        // If there are no themes registered yet.
        if (ThemeManager.getThemeList().isEmpty()) {
            // When the list is empty, this notice is the only body line, because the loop below
            // then runs zero times.
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Opening Themes registered!"));
            sender.sendMessage(" ");
        }

        // For each registered theme.
        for (Theme theme : ThemeManager.getThemeList()) {
            // Settings win over runtime status: a theme disabled in settings always shows
            // DISABLED, whatever its status is.
            String status = "§a§l✔§aOK";
            if (!theme.getGeneralSettings().enabled) {
                status = "§c§l✘§cDISABLED";
            } else if (theme.getThemeStatus() != Theme.ThemeStatus.ENABLED && theme.getGeneralSettings().enabled) {
                status = "§c§l✘§c" + theme.getThemeStatus().name();
            }
            sender.sendMessage("§8• §r" + theme.getThemeType().name() + " §8- " + status);
        }

        sender.sendMessage("");
        sender.sendMessage("§d>---------------------------------------------------<");
        return false;
    }

}
