/*
 * Checks each menu's configured items for trigger values that no known trigger accepts and reports
 * them to the sender. For each menu, the valid set is that menu's own trigger values plus every
 * MenuTrigger constant; items without a trigger and triggers containing OPEN_ are skipped. Menus
 * with invalid items are listed with each offending item id and trigger, and a final line gives
 * either a warning or a success message.
 */
package com.bellanex.mysteryboxes.commands.executors.menus;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.menus.Menu;
import com.bellanex.mysteryboxes.menus.MenuTrigger;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemBuilder;
import com.bellanex.mysteryboxes.menus.itembuilder.ItemDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import utils.MessageUtils;
import utils.PluginUtils;

public class ExecuteTriggerScan implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {

        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§lTrigger Scan"));
        sender.sendMessage("");

        boolean errors = false;
        for (Menu m : Menu.values()) {
            String name = PluginUtils.capitalizeFully(m.getId().replace("-", " "));
            List<ItemBuilder> invalids = new ArrayList<>();
            // Copied into a new ArrayList because Arrays.asList returns a fixed-size list that
            // addAll could not extend.
            List<Enum<?>> triggers = new ArrayList<>(Arrays.asList(m.getTriggerValues()));
            triggers.addAll(Arrays.asList(MenuTrigger.class.getEnumConstants()));

            FileConfiguration menuConfig = m.getConfig();

            // Menus with no configuration are left out of the scan and cannot raise errors.
            if (menuConfig == null) continue;

            for (ItemBuilder item : Menu.getItems(menuConfig, null, null)) {
                if (item.getTrigger() == null) continue;

                // Any trigger containing OPEN_ is accepted without checking it against the known
                // values.
                if (item.getTrigger().contains("OPEN_")) continue;

                boolean foundValid = false;
                for (Enum<?> trigger : triggers) {
                    // equalsTrigger decides the match for each candidate; one match is enough to
                    // count the item as valid.
                    if (!item.equalsTrigger(trigger)) continue;

                    foundValid = true;
                }

                if (foundValid) continue;

                invalids.add(item);
            }

            if (!invalids.isEmpty()) {
                sender.sendMessage("");
                sender.sendMessage("§8🔸 §e" + name + " Menu");
                for (ItemBuilder i : invalids) sender.sendMessage("  §c⚠ §7" + i.getItemId() + " §8| §c" + i.getTrigger());
                // Set once any menu reports an invalid item, so the warning is chosen over the
                // success line.
                errors = true;
            }
        }

        if (errors) {
            sender.sendMessage("");
            sender.sendMessage(MessageUtils.formatCenter("§c⚠ Warning! Some menus have invalid trigger values!"));
            sender.sendMessage(MessageUtils.formatCenter("§cIt is advised to remove or rename those trigger values."));
        } else {
            sender.sendMessage(MessageUtils.formatCenter("§aGreat job! Everything is as it should be."));
        }

        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        return false;
    }
}
