/*
 * Shows one box's details: its name, id, any problem with its status or loots, then a numbered,
 * hoverable line per assigned loot. The box is looked up by args[1]. The message blocks that
 * follow are chosen from the box's status, its enabled flag and whether its loot map is empty.
 * Each loot line is a BungeeCord TextComponent sent through sender.spigot(), carrying a tooltip
 * with the loot's drop chance.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.data.loots.Loot;
import com.bellanex.mysteryboxes.handlers.data.loots.LootStatus;
import com.bellanex.mysteryboxes.handlers.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.handlers.data.upgrades.UpgradeManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

import utils.MessageUtils;

public class ExecuteBoxInfo implements CommandInterface {
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        if (args.length < 2) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }

        // args[1] is the box id; a null result means BoxManager has no box under it.
        Box box = BoxManager.getBox(args[1]);

        if (box == null) {
            CommandUtils.sendMessage(sender, new String[]{"Could not find the specified box!", "", "§eType §b/mb " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes"});
            return false;
        }

        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter(box.getBoxSettings().name));
        sender.sendMessage(MessageUtils.formatCenter("§7ID: §r" + box.getId()));

        // Loot-settings errors are left to the block below, so this block covers the other
        // non-enabled statuses. An enabled box names the failing part by trimming the status:
        // ERROR_ is removed, underscores become hyphens and the rest is lowercased, so a status
        // ERROR_X_Y reads x-y. A disabled box gets the disabled notice instead.
        if (box.getStatus() != BoxStatus.ENABLED && box.getStatus() != BoxStatus.ERROR_LOOT_SETTINGS) {
            sender.sendMessage("");
            if (box.getBoxSettings().enabled) {
                String status = box.getStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase();
                sender.sendMessage(MessageUtils.formatCenter("§cThere's a problem with the Mystery Box!"));
                sender.sendMessage(MessageUtils.formatCenter("§cCheck the settings under: §r" + status));
            } else {
                sender.sendMessage(MessageUtils.formatCenter("§7This Mystery Box is disabled!"));
                sender.sendMessage(MessageUtils.formatCenter("§7You can enable it in the config."));
            }
        }

        if (box.getStatus() == BoxStatus.ERROR_LOOT_SETTINGS) {
            // The loot warning is only given when loots are assigned; an enabled box with no loots
            // is handled by the empty-loots block below.
            if (!box.getLoots().isEmpty()) {
                sender.sendMessage("");
                sender.sendMessage(MessageUtils.formatCenter("§cThere's a problem with Mystery Loots!"));
                sender.sendMessage(MessageUtils.formatCenter("§cPlease ensure that the loots assigned to this"));
                sender.sendMessage(MessageUtils.formatCenter("§cbox are enabled and have valid configurations."));
            }
        }

        // The heading appears only for enabled boxes, while the loop below lists loots whether or
        // not the box is enabled.
        if (box.getBoxSettings().enabled && !box.getLoots().isEmpty()) {
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("§r§lAssigned Loots"));
            sender.sendMessage("");
        }

        if (box.getBoxSettings().enabled && box.getLoots().isEmpty()) {
            TextComponent link2 = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to learn about Mystery Loots"));
            link2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/mystery-loots"));
            link2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Mystery Loots"));
            sender.sendMessage(MessageUtils.formatCenter("§cassigned to this Mystery Box!"));
            sender.sendMessage("");
            sender.spigot().sendMessage(link2);
        }

        // Numbers rows from 1 in the loot map's key order.
        int count = 0;

        for (Loot loot : box.getLoots().keySet()) {
            count++;

            String status = "§a✔OK";

            // A failure is shown only for an enabled loot, and the disabled check after it
            // overrides any earlier status.
            if (loot.getLootSettings().enabled && loot.getStatus() != LootStatus.ENABLED) {
                status = "§c⚠ Failed: §r" + loot.getStatus().name().replace("ERROR_", "").replace("_", "-").toLowerCase();
            }

            if (!loot.getLootSettings().enabled) {
                status = "§c✖DISABLED";
            }

            String mainText = "§8#" + count + " §r" + loot.getId();
            // The ✦ mark flags a valuable loot, and the percentage is the value this box's loot
            // map stores for the loot.
            mainText += " §8- " + (loot.getLootSettings().valuable ? "§b✦" : "") + "§e" + box.getLoots().get(loot) + "%";
            mainText += " §8- " + status;

            String tooltip = "§7This loot has a §e" + box.getLoots().get(loot) + "% §7chance\n" +
                    "§7to drop from Mystery Boxes.";

            UpgradeData treasureHunterData = UpgradeManager.getData(Upgrade.TREASURE_HUNTER);

            // The extra tooltip paragraph needs both UpgradeManager to return data for
            // TREASURE_HUNTER, whose general settings supply the display name, and a valuable
            // loot.
            if (treasureHunterData != null && loot.getLootSettings().valuable) {
                tooltip += "\n";
                tooltip += "\n§b✦ " + treasureHunterData.getGeneralSettings().name;
                tooltip += "\n§7This loot is considered 'valuable'.";
                tooltip += "\n§7The chance will be increased";
                tooltip += "\n§7based on the upgrade's bonus.";
            }

            TextComponent textComponent = new TextComponent(mainText);
            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tooltip).create()));
            sender.spigot().sendMessage(textComponent);
        }

        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        return false;
    }
}
