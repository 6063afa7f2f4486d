/*
 * Prints a framed report for one mystery box, looked up by the id in args[1]. The report shows the
 * box's name and id, then any status warnings, then a loot section. Each loot gets its own line
 * with a hover tooltip explaining its drop chance. The report ends with a wiki link. execute
 * returns false on every path, including after a full report.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.data.loots.Loot;
import com.bellanex.mysteryboxes.data.loots.LootStatus;
import com.bellanex.mysteryboxes.data.upgrades.Upgrade;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeData;
import com.bellanex.mysteryboxes.data.upgrades.UpgradeManager;
import com.bellanex.mysteryboxes.handlers.textcomponents.WikiClick;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import utils.PluginUtils;

public class ComInfoBox implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // The box id is read from args[1], so shorter input only gets the usage feedback for this
        // command.
        if (args.length < 2) {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }
        // A null lookup means no box has that id, so the reply points the sender to the box list
        // command instead.
        Box box = BoxManager.getBox(args[1]);
        if (box == null) {
            CommandFeedback.sendMessage(sender, new String[]{
                    "Could not find the specified box!",
                    "",
                    "§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.LISTBOXES.getName() + " §efor the list of Mystery Boxes."
            });
            return false;
        }
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter(box.getBoxSettings().name));
        sender.sendMessage(MessageUtils.formatCenter("§7ID: §r" + box.getId()));
        // Boxes that are ENABLED or have only loot errors skip this block. Any other status shows
        // the failing setting path when the box is switched on in its settings, or a disabled
        // notice when it is not.
        if (box.getStatus() != BoxStatus.ENABLED &&
            box.getStatus() != BoxStatus.ERROR_LOOT_SETTINGS) {
            sender.sendMessage("");
            if (box.getBoxSettings().enabled) {
                sender.sendMessage(MessageUtils.formatCenter("§c⚠ Check the settings: §r" + PluginUtils.errorToPath(box.getStatus().name())));
            } else {
                sender.sendMessage(MessageUtils.formatCenter("§4✖ This box was disabled in the config."));
            }
        }
        // This warning needs at least one loot to have loaded, because an empty loot map is
        // reported by the section below.
        if (box.getStatus() == BoxStatus.ERROR_LOOT_SETTINGS &&
            !box.getLoots().isEmpty()) {
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("§c⚠ Some of the loots are invalid!"));
        }
        // Boxes with box-setting errors get no loot heading. Otherwise the code picks, in this
        // order, the heading, a failed-loot count with a clickable loot list, or a no-loots
        // warning.
        if (box.getStatus() != BoxStatus.ERROR_BOX_SETTINGS) {
            sender.sendMessage("");
            if (!box.getLoots().isEmpty()) {
                sender.sendMessage(MessageUtils.formatCenter("§r§lLoots Assigned"));
                sender.sendMessage("");
            } else if (box.getLootsFailed() > 0) {
                sender.sendMessage(MessageUtils.formatCenter("§c⚠ §e" + box.getLootsFailed() + " §cloot(s) failed to be assigned!"));
                sender.spigot().sendMessage(Loot.getListClick());
            } else sender.sendMessage(MessageUtils.formatCenter("§c⚠ There are no loots assigned!"));
        }
        for (Loot loot : box.getLoots().keySet()) {
            String status = formatStatus(loot);
            // The line starts with the loot's map value as a percent, then a star that is aqua for
            // valuable loots and dark gray otherwise. For example, a value of 25 on a valuable
            // loot gives §e25%§b✦ §r followed by the loot id.
            String text = "§e"+ box.getLoots().get(loot) +"%" + (loot.getLootSettings().valuable ? "§b" : "§8") + "✦" + " §r" + loot.getId();
            text += loot.isFromSync() ? "§b🌎" : "";
            text += " §8- " + status;
            String hover_text = "§7This loot has a §e"+box.getLoots().get(loot)+"% §7chance\n§7to drop from this Mystery Box.";
            // The treasure hunter note goes into the hover only for valuable loots, and only when
            // that upgrade has data.
            UpgradeData upgradeData = UpgradeManager.getData(Upgrade.TREASURE_HUNTER);
            if (upgradeData != null && loot.getLootSettings().valuable) {
                hover_text += "\n\n" + upgradeData.getGeneralSettings().name;
                hover_text += "\n§7The chance will be increased";
                hover_text += "\n§7based on the upgrade's bonus.";
            }
            TextComponent tc = new TextComponent(text);
            tc.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover_text).create()));
            sender.spigot().sendMessage(tc);
        }
        sender.sendMessage("");
        sender.spigot().sendMessage(WikiClick.LOOTS.build());
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }

    // Formats the loot's status text
    @NotNull
    private static String formatStatus(Loot loot) {
        // Any status other than ENABLED replaces the OK text with the setting path derived from
        // the status name.
        String status = "§a✔OK";
        if (loot.getStatus() != LootStatus.ENABLED) {
            status = "§c⚠ Check the settings: §r" + PluginUtils.errorToPath(loot.getStatus().name());
        }
        return status;
    }
}
