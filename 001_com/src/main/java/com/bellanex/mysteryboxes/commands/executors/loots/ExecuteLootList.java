/*
 * Prints the registered Mystery Loots to the sender between separator lines, numbering each entry
 * from 1 and tagging it with a status drawn from its settings and load state. A clickable wiki
 * link is built once up front and is shown either under the empty-list notice or after the list,
 * so it appears exactly once.
 */
package com.bellanex.mysteryboxes.commands.executors.loots;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootManager;
import com.bellanex.mysteryboxes.handlers.data.loots.LootStatus;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

import utils.MessageUtils;

public class ExecuteLootList implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {

        TextComponent lootsWiki = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to learn about Mystery Loots"));
        lootsWiki.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL,
                "https://wiki.example/mystery-loots"));
        lootsWiki.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§6§nClick§e to open the wiki").create()));

        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");

        // Intro
        sender.sendMessage(MessageUtils.formatCenter("§r§lMystery Loots"));
        sender.sendMessage("");

        // When the list is empty, the loop below runs zero times and the later non-empty block is
        // skipped, so only this notice and the link are shown.
        if (LootManager.getList().isEmpty()) {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Mystery Loots registered!"));
            sender.sendMessage(" ");
            sender.spigot().sendMessage(lootsWiki);
        }

        for (int i = 0; i < LootManager.getList().size(); i++) {
            Loot l = LootManager.getList().get(i);

            String status = "§a✔OK";
            // An enabled loot whose status is not ENABLED shows a failure reason. The status name
            // loses its ERROR_ prefix, underscores become hyphens and the result is lowercased, so
            // ERROR_A_B prints as a-b.
            if (l.getLootSettings().enabled && l.getStatus() != LootStatus.ENABLED) status = "§c⚠ Failed: §r" + l.getStatus().name().replace("ERROR_","").replace("_","-").toLowerCase();
            // This check comes last, so a disabled loot always reads DISABLED whatever its status.
            if (!l.getLootSettings().enabled) status = "§c✖DISABLED";

            sender.sendMessage("§8#" + (i + 1) + " §r" + l.getId() + " §8- " + status);
        }

        if (!LootManager.getList().isEmpty()) {
            sender.sendMessage("");
            sender.spigot().sendMessage(lootsWiki);
        }

        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        return false;
    }
}
