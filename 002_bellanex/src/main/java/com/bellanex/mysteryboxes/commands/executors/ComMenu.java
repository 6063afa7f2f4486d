/*
 * Opens a named menu for a player. args[1] is matched case-insensitively against each menu's id,
 * and on a match the player's stored menu data is cleared before the menu opens. When no id
 * matches, the player instead gets a framed list of every menu, each shown by a readable name and
 * clickable to rerun this command with that id.
 */
package com.bellanex.mysteryboxes.commands.executors;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import java.util.Arrays;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class ComMenu implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {
        // Only players can be cast and shown a menu, so other senders stop here.
        if (Command.isNotPlayer(sender, true)) {
            return false;
        }

        Player player = (Player) sender;
        if (args.length < 2) {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", cmd);
            return false;
        }

        // The first menu whose id matches wins, and null marks that none did.
        Menu menu = Arrays.stream(Menu.values()).filter(m -> m.getId().equalsIgnoreCase(args[1].toUpperCase())).findFirst().orElse(null);
        if (menu == null) {
            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
            player.sendMessage("");
            MessageUtils.sendCentered(player, "§cCould not find the specified menu!");
            MessageUtils.sendCentered(player, "§7" + Lang.SYMBOL_INFO.get() + " Here's the list of available menus:");

            for (Menu m : Menu.values()) {
                // Hyphens in the id become spaces before PluginUtils.capitalizeFully formats the
                // display name; the click command still sends the raw id.
                String name = PluginUtils.capitalizeFully(m.getId().replace("-", " "));
                TextComponent component = new TextComponent("§8• §b" + name);

                component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open §b" + name).create()));
                component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " menu " + m.getId()));
                player.spigot().sendMessage(component);
            }
            player.sendMessage("");
            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
            return false;
        }

        // The player's stored menu data is dropped first, so open runs with none of it present.
        MenuDataManager.removeData(player);
        menu.open(player);
        return false;
    }
}
