/*
 * Supplies tab completions for the plugin's /mb commands. While the first argument is typed, it
 * offers the names of non-hidden commands the sender has permission for. After that, the typed
 * command picks a branch. Each branch uses args.length to tell which argument is being typed, and
 * offers box ids, loot ids, online player names or the sample amounts 0, 10 and 100. It can also
 * return one coloured hint line, such as a red error or a green "Press Enter", which the client
 * shows as a suggestion.
 */
package com.bellanex.mysteryboxes.commands.handlers;

import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.managers.boxes.BoxManager;
import com.bellanex.mysteryboxes.core.managers.loots.Loot;
import com.bellanex.mysteryboxes.core.managers.loots.LootManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;
import com.bellanex.mysteryboxes.utils.PluginUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * This class is used to handle all the tab completions.
 */
public class CommandTabs implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String commandAlias, String[] args) {
        // Guards the args[0] read below.
        if (args.length == 0) return null;
        List<String> commands = new ArrayList<>();
        // The name filter applies only while the first argument is being typed; with more
        // arguments every permitted name is collected.
        boolean startsWithText = args.length == 1;
        String firstArgument = args[0].toLowerCase();

        for (CommandType entry : CommandType.values()) {
            if (entry.isHidden()) continue;

            String entryName = entry.getName().toLowerCase();
            // The check is a substring match, not a prefix match: typing "box" offers both boxinfo
            // and setboxes.
            if (entry.hasPermission(sender, entry, false) && (!startsWithText || entryName.contains(firstArgument))) {
                commands.add(entry.getName());
            }
        }

        // Return the command list while only the first argument is typed.
        if (args.length == 1) {
            return commands;
        } else if (firstArgument.isEmpty()) {
            return Collections.singletonList("§c← Missing Argument(s)");
        }

        boolean isValidCommand = false;

        // Exact, case-insensitive match on visible command names; a hidden command's name
        // therefore gets the invalid hint.
        for (CommandType entry : CommandType.values()) {
            if (entry.isHidden()) continue;

            if (entry.getName().equalsIgnoreCase(firstArgument)) {
                isValidCommand = true;
                break;
            }
        }

        if (!isValidCommand) {
            return Collections.singletonList("§c← Invalid Argument(s)");
        }

        // MYSTERY BOX DEDICATED CHECKS
        if (firstArgument.equalsIgnoreCase("boxinfo")) {
            List<String> tabs = new ArrayList<>();

            if (args.length == 2) {
                for (Box box : BoxManager.getBoxList()) {
                    tabs.add(box.getBoxId());
                }
                return tabs;
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("setboxes") || firstArgument.equalsIgnoreCase("addboxes") ||
                firstArgument.equalsIgnoreCase("removeboxes")) {

            List<String> tabs = new ArrayList<>();

            // For "/mb setboxes " (length 2), names of online players are offered.
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    tabs.add(player.getName());
                }
                return tabs;
            }

            if (args.length == 3) {
                String playerName = args[1];
                // At length 3 the player argument is finished. It must match an online player or a
                // stored name before box ids are offered.
                if (Bukkit.getPlayer(playerName) == null && PlayerNames.readPlayerId(playerName) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }

                for (Box box : BoxManager.getBoxList()) {
                    tabs.add(box.getBoxId());
                }
                return tabs;
            }

            if (args.length == 4) {
                // At length 4 the box id in args[2] must exist before amounts are offered.
                Box box = BoxManager.getBox(args[2]);
                if (box == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                return Arrays.asList("0", "10", "100");
            }

            // Length 5 or more means the amount in args[3] is complete. For example, "/mb addboxes
            // Steve gold abc " gives the Must Be Number hint.
            if (!PluginUtils.isInteger(args[3])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("setboxesall") || firstArgument.equalsIgnoreCase("addboxesall") ||
                firstArgument.equalsIgnoreCase("removeboxesall")) {

            List<String> tabs = new ArrayList<>();

            // The all-player variants drop the player argument, so the box id is args[1] and the
            // amount is args[2].
            if (args.length == 2) {
                for (Box box : BoxManager.getBoxList()) {
                    tabs.add(box.getBoxId());
                }
                return tabs;
            }

            if (args.length == 3) {
                Box box = BoxManager.getBox(args[1]);
                if (box == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[2])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("addrandomboxes")) {

            List<String> tabs = new ArrayList<>();

            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    tabs.add(player.getName());
                }
                return tabs;
            }

            // The amount follows the player directly; the player name is not checked in this
            // branch.
            if (args.length == 3) {
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[2])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("addrandomboxesall")) {
            // The only argument is the amount, in args[1].
            if (args.length == 2) {
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[1])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // LOOT DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("lootinfo")) {
            List<String> tabs = new ArrayList<>();

            // Offers the id of every loot from LootManager for the second argument.
            if (args.length == 2) {
                for (Loot loot : LootManager.getLootList()) {
                    tabs.add(loot.getLootId());
                }
                return tabs;
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("setgifts") || firstArgument.equalsIgnoreCase("addgifts") ||
                firstArgument.equalsIgnoreCase("removegifts")) {

            List<String> tabs = new ArrayList<>();

            // Gift commands use the same player, box and amount layout as the box commands above.
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    tabs.add(player.getName());
                }
                return tabs;
            }

            if (args.length == 3) {
                String playerName = args[1];
                if (Bukkit.getPlayer(playerName) == null && PlayerNames.readPlayerId(playerName) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }

                for (Box box : BoxManager.getBoxList()) {
                    tabs.add(box.getBoxId());
                }
                return tabs;
            }

            if (args.length == 4) {
                Box box = BoxManager.getBox(args[2]);
                if (box == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[3])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("setdust") || firstArgument.equalsIgnoreCase("adddust") ||
                firstArgument.equalsIgnoreCase("removedust")) {

            List<String> tabs = new ArrayList<>();

            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    tabs.add(player.getName());
                }
                return tabs;
            }

            // Dust commands take no box, so the amount sits in args[2] right after a checked
            // player name.
            if (args.length == 3) {
                String playerName = args[1];
                if (Bukkit.getPlayer(playerName) == null && PlayerNames.readPlayerId(playerName) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[2])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("setdustall") || firstArgument.equalsIgnoreCase("adddustall") ||
                firstArgument.equalsIgnoreCase("removedustall")) {

            // The all-player dust commands take only an amount, in args[1].
            if (args.length == 2) {
                return Arrays.asList("0", "10", "100");
            }

            if (!PluginUtils.isInteger(args[1])) {
                return Collections.singletonList("§c← Must Be Number");
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // PLAYERDATA DEDICATED CHECKS
        else if (firstArgument.equalsIgnoreCase("stats")) {
            List<String> tabs = new ArrayList<>();

            // Only the player argument is completed; a typed name is not checked.
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    tabs.add(player.getName());
                }
                return tabs;
            }

            return Collections.singletonList("§a✔ Press Enter");
        }

        // A valid command with no branch here gets null, which leaves completion to Bukkit's
        // default.
        return null;
    }

}
