/*
 * Lists every box from BoxManager to a player as numbered, clickable lines showing its id and a
 * short status. Each line's click runs /mb with the BOXINFO command name and the box's id, and its
 * hover text repeats the id. An explanatory link is sent once, under the empty-list notice or
 * after the rows.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.MessageUtils;

public class ExecuteBoxList implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // Only players get the list, as the rows and link are sent through player.spigot()
        // components.
        if (!CommandUtils.isPlayer(sender, true)) {
            return false;
        }

        Player player = (Player) sender;

        TextComponent link2 = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to learn about Mystery Boxes"));
        link2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/mystery-boxes"));
        link2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));

        player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§r§lMystery Boxes");
        MessageUtils.sendCentered(player, "§eClick on a box to investigate.");
        player.sendMessage("");

        if (BoxManager.getList().isEmpty()) {
            MessageUtils.sendCentered(player, "§cThere are no Mystery Boxes registered!");
            player.sendMessage(" ");
            player.spigot().sendMessage(link2);
        }

        for (int i = 0; i < BoxManager.getList().size(); i++) {
            Box box = BoxManager.getList().get(i);

            String status = "§a✔OK";

            // An enabled box with a loot-settings error shows "Check loots!". Any other
            // non-enabled status is named by trimming its enum name, so a status ERROR_X_Y becomes
            // x-y. The disabled check below overrides both.
            if (box.getBoxSettings().enabled && box.getStatus() != BoxStatus.ENABLED) {
                status = "§c⚠ Check loots!";

                if (box.getStatus() != BoxStatus.ERROR_LOOT_SETTINGS) {
                    status = "§c⚠ Failed: §r" + box.getStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase();
                }
            }

            if (!box.getBoxSettings().enabled) {
                status = "§c✖DISABLED";
            }

            // Rows are numbered from 1 by list position, i+1.
            TextComponent boxOutput = new TextComponent("§8#" + (i + 1) + " §r" + box.getId() + " §8- " + status);
            // Clicking sends the same command a player would type, with Command.BOXINFO's name and
            // this box's id as its argument.
            boxOutput.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND , "/mb " + Command.BOXINFO.getName() + " " + box.getId()));
            boxOutput.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7ID: §r" + box.getId() + "\n§6§nClick§e to investigate").create()));
            player.spigot().sendMessage(boxOutput);
        }

        // With no boxes the link was already sent above, so this check keeps it from appearing
        // twice.
        if (!BoxManager.getList().isEmpty()) {
            player.sendMessage("");
            player.spigot().sendMessage(link2);
        }

        player.sendMessage("");
        player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        return false;
    }
}
