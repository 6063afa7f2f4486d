/*
 * Prints a chat panel listing every registered Mystery Loot to the player who ran the command. The
 * layout matches the box list, but entries are plain text with no click or hover action. Each
 * entry shows OK, DISABLED or ERROR, taken from the loot's settings flag and status. When the
 * status is an error value, a follow-up line names the failing part. The wiki link is sent once,
 * whether the list is empty or not.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteListLoots implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, Command cmd, String[] args) {
        if(!CommandUtils.isPlayer(sender, true)) return false;
        Player p = (Player) sender;
        TextComponent tip = new TextComponent(MessageUtils.formatCenter("§6§nClick Here§e to learn about Mystery Loots"));
        tip.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://docs.example/loots"));
        tip.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));
        p.sendMessage("§d>---------------------------------------------------<");
        p.sendMessage("");
        p.sendMessage(MessageUtils.formatCenter("§r§lMystery Loots"));
        p.sendMessage("");
        if(LootManager.getLootList().isEmpty()) {
            p.sendMessage(MessageUtils.formatCenter("§cThere are no Mystery Loots registered!"));
            p.sendMessage(" ");
            p.spigot().sendMessage(tip);
        }
        for (Loot loot : LootManager.getLootList()) {
            String state = "§a§l✔§aOK";
            // Settings take precedence, so a loot disabled in settings shows DISABLED even when
            // its status is an error value.
            if(!loot.getLootSettings().enabled)
                state = "§c§l✘§cDISABLED";
            else if(loot.getLootStatus() != Loot.LootStatus.ENABLED && loot.getLootSettings().enabled)
                state = "§c§l✘§cERROR";
            String message = "§8• §r" + loot.getLootId() + " §8- " + state;
            p.sendMessage(message);
            // This test reads only the status, so a loot shown as DISABLED by its settings still
            // gets the hint if its status is neither ENABLED nor DISABLED. The hint is the status
            // name without ERROR_, with hyphens in place of underscores, in lowercase.
            if(loot.getLootStatus() != Loot.LootStatus.ENABLED && loot.getLootStatus() != Loot.LootStatus.DISABLED)
                p.sendMessage("§8• §c⚠ Check under: §r" + loot.getLootStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase());
        }
        // Skipped for an empty list, where the link was already sent above.
        if(!LootManager.getLootList().isEmpty()) {
            p.sendMessage("");
            p.spigot().sendMessage(tip);
        }
        p.sendMessage("");
        p.sendMessage("§d>---------------------------------------------------<");
        return false;
    }
}
