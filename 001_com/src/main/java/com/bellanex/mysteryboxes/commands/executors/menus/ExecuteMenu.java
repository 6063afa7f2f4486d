/*
 * Opens a named menu for a player, or lists all menus as clickable chat buttons when no name or an
 * unknown name is given. Before opening, it clears the player's chosen vault and box and removes
 * their stored menu data so the menu starts fresh. The list path prints a heading that depends on
 * whether a name was supplied.
 */
package com.bellanex.mysteryboxes.commands.executors.menus;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.core.settings.OpeningData;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.playerdata.menus.MenuDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.MessageUtils;
import utils.PluginUtils;

public class ExecuteMenu implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {

        // Only players can use this command, since the menu is opened on the sender.
        if (!CommandUtils.isPlayer(sender, true)) return false;
        Player p = (Player) sender;

        String reqMenu = args.length >= 2 ? args[1].toUpperCase() : "";
        Menu menu = null;

        for (Menu m : Menu.values()) {
            // The comparison ignores case, so the uppercasing above does not affect matching; if
            // several ids matched, the last one in Menu.values() would win.
            if (reqMenu.equalsIgnoreCase(m.getId())) menu = m;
        }

        if (args.length >= 2 && menu != null) {
            OpeningData data = PlayerDataManager.getData(p).getOpeningData();
            data.setChosenVault(null);
            data.setChosenBox(null);
            MenuDataManager.removeData(p);
            menu.open(p);
            return false;
        }

        p.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        p.sendMessage("");

        // An argument that matched no menu gets the not-found heading; no argument gets the plain
        // list heading.
        if (args.length >= 2) {
            MessageUtils.sendCentered(p, "§cCould not find the specified menu!");
            MessageUtils.sendCentered(p, "§eHere's the list of available menus:");
        } else {
            MessageUtils.sendCentered(p, "§lMenus List");
            MessageUtils.sendCentered(p, "§eClick on a menu to open.");
        }

        p.sendMessage("");

        for (Menu m : Menu.values()) {
            // Hyphens in the id become spaces before capitalizing, which gives the display name
            // used in the button and in the hover text.
            String name = PluginUtils.capitalizeFully(m.getId().replace("-", " "));

            TextComponent menuButton = new TextComponent("§a\ud83e\udc82 " + name);
            menuButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder("§6§nClick§e to open §b" + name).create()));
            // Clicking sends /mb menu with this menu's id, so the command runs again with that id
            // as args[1] and takes the open path.
            menuButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb menu " + m.getId()));

            p.spigot().sendMessage(menuButton);
        }

        p.sendMessage("");
        p.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        return false;
    }
}
