/*
 * Prints a chat panel listing every registered Mystery Box to the player who ran the command;
 * isPlayer turns away non-player senders. Each box gets a clickable line whose state comes from
 * both its settings flag and its computed status. A box that is enabled in settings but not in
 * ENABLED status also gets a second line naming what to check. The wiki link component is built
 * once and sent once, either inside the empty-list block or after the list.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteListBoxes implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, CommandType cmd, String[] args) {
        if(!CommandUtils.isPlayer(sender, true)) return false;
        Player p = (Player) sender;
        TextComponent tip = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to learn about Mystery Boxes"));
        tip.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://docs.example/boxes"));
        tip.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));
        p.sendMessage("§d>---------------------------------------------------<");
        p.sendMessage("");
        p.sendMessage(MessageUtils.formatCenter("§r§lMystery Boxes"));
        p.sendMessage("");
        if(BoxManager.getBoxList().isEmpty()) {
            p.sendMessage(MessageUtils.formatCenter("§cThere are no Mystery Boxes registered!"));
            p.sendMessage(" ");
            p.spigot().sendMessage(tip);
        }
        for (Box box : BoxManager.getBoxList()) {
            // State rules: a box disabled in settings shows DISABLED whatever its status, and a
            // box enabled in settings with any status other than ENABLED shows ERROR. Only the
            // remaining case shows OK.
            String state = "§a§l✔§aOK";
            if(!box.getBoxSettings().enabled)
                state = "§c§l✘§cDISABLED";
            else if(box.getBoxStatus() != Box.BoxStatus.ENABLED && box.getBoxSettings().enabled)
                state = "§c§l✘§cERROR";
            String message = "§8• §r" + box.getBoxId() + " §8- " + state;
            TextComponent textBox = new TextComponent(message);
            // Clicking the entry runs the boxinfo subcommand for that box id.
            textBox.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb boxinfo "+ box.getBoxId()));
            textBox.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7ID: §r" + box.getBoxId() + "\n§6§nClick§e to investigate").create()));
            p.spigot().sendMessage(textBox);
            String message2 = "§8• §c⚠ Check Mystery Loots!";
            // The hint appears only in the ERROR case above. It is normally the status name with
            // ERROR_ stripped, underscores turned to hyphens and the result lowercased.
            // ERROR_LOOT_SETTINGS, which would read loot-settings, instead keeps the default
            // message pointing at Mystery Loots.
            if(box.getBoxStatus() != Box.BoxStatus.ENABLED && box.getBoxSettings().enabled) {
                if(box.getBoxStatus() != Box.BoxStatus.ERROR_LOOT_SETTINGS)
                    message2 = "§8• §c⚠ Check under: §r" + box.getBoxStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase();
                p.sendMessage(message2);
            }
        }
        // Pairs with the empty-list block, so the wiki link is not sent twice.
        if(!BoxManager.getBoxList().isEmpty()) {
            p.sendMessage("");
            p.spigot().sendMessage(tip);
        }
        p.sendMessage("");
        p.sendMessage("§d>---------------------------------------------------<");
        return false;
    }
}
