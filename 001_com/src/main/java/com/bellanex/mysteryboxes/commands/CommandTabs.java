/*
 * Supplies tab completions for the plugin's main command. The first word is completed from the
 * visible subcommands the sender may use. Later words are completed only for the box, gift, random
 * box, dust, box info and stats subcommands, according to the position being typed. Suggestions
 * mix real values (online player names, box IDs from BoxManager, sample amounts) with colored
 * hints that report whether the words typed so far are valid; every other subcommand falls through
 * to null.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.handlers.data.boxes.Box;
import com.bellanex.mysteryboxes.handlers.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import utils.PluginUtils;

public class CommandTabs implements TabCompleter {
    /**
     * args.length counts the word being typed, so length 2 means the second word is being
     * completed and every earlier word is finished; each branch below validates the earlier words
     * and suggests values for the current one.
     */
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String alias, String[] args) {
        // Returning null lets Bukkit fall back to its default completion, which offers online
        // player names.
        if (args.length == 0) return null;

        List<String> list = new ArrayList<>();
        // Lowercased once here; the same value drives both the first-word filter and the
        // subcommand lookup below.
        String arg = args[0].toLowerCase();
        boolean first = args.length == 1;
        for (Command current : Command.values()) {
            // Hidden commands never appear, and a player without the node is skipped silently
            // because sendMessage is false; non-player senders pass every permission check.
            if (!current.isHidden() && current.hasPermission(sender, current, false)) {
                // Substring match, not prefix: typing dust offers setdust, adddust, removedust and
                // their all variants. Only the name is ever added, even when an alias matched, so
                // typing genpack suggests gensongpack.
                boolean alias_permission = current.getAliases() != null && Arrays.stream(current.getAliases())
                        .anyMatch(a -> a.contains(arg));

                // While typing the first argument, only commands matching the typed text are suggested
                if (!first || current.getName().contains(arg) || alias_permission) {
                    list.add(current.getName());
                }
            }
        }
        if (args.length == 1) return list;

        // Reached when the first word is empty, for example after a doubled space; the hint text
        // itself is then the only suggestion shown.
        if (arg.isEmpty()) return Collections.singletonList("§c← Missing Argument(s)");
        // Hidden commands resolve here too, but none of them has a branch below, so they end at
        // null.
        Optional<Command> parsedCommand = Command.parseCommand(arg);
        if (parsedCommand.isEmpty()) return Collections.singletonList("§c← Invalid Argument(s)");

        // BOXINFO offers box IDs for the second word, and anything after that only gets the Press
        // Enter hint.
        if (parsedCommand.get() == Command.BOXINFO) {
            List<String> boxes = new ArrayList<>();
            if (args.length == 2) {
                for (Box box : BoxManager.getList()) {
                    boxes.add(box.getId());
                }
                return boxes;
            } else {
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.SETBOXES || parsedCommand.get() == Command.ADDBOXES || parsedCommand.get() == Command.REMOVEBOXES) {
            List<String> players = new ArrayList<>();
            // Word layout is player, box ID, amount. At length 3 the player must be online or
            // known to PlayerIdentifier before box IDs are offered; at length 4 the box ID must
            // exist before sample amounts appear; past that, only args[3] is checked. Example: a
            // name, a valid box ID, 5 and a space give length 5, args[3] is 5, so Press Enter is
            // shown.
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    players.add(player.getName());
                }
                return players;
            } else if (args.length == 3) {
                String name = args[1];
                if (Bukkit.getPlayer(name) == null && PlayerIdentifier.getId(name) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }
                for (Box box : BoxManager.getList()) {
                    players.add(box.getId());
                }
                return players;
            } else if (args.length == 4) {
                if (BoxManager.getBox(args[2]) == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                // Fixed sample amounts; they do not restrict what may be typed.
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[3])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.SETBOXESALL || parsedCommand.get() == Command.ADDBOXESALL || parsedCommand.get() == Command.REMOVEBOXESALL) {
            // Same as the per-player box branch with the player word removed, so every index is
            // one lower: box ID at args[1], amount at args[2].
            List<String> boxes = new ArrayList<>();
            if (args.length == 2) {
                for (Box box : BoxManager.getList()) {
                    boxes.add(box.getId());
                }
                return boxes;
            } else if (args.length == 3) {
                if (BoxManager.getBox(args[1]) == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[2])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.ADDRANDOMBOXES) {
            List<String> players = new ArrayList<>();
            // No player lookup happens here, so sample amounts are offered after any name; the
            // amount is read from args[2].
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    players.add(player.getName());
                }
                return players;
            } else if (args.length == 3) {
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[2])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.ADDRANDOMBOXESALL) {
            // Only an amount follows the subcommand, so the check reads args[1].
            if (args.length == 2) {
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[1])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.SETGIFTS || parsedCommand.get() == Command.ADDGIFTS || parsedCommand.get() == Command.REMOVEGIFTS) {
            // Gifts use the same positions and checks as the per-player box branch: player, then
            // box ID, then amount at args[3].
            List<String> players = new ArrayList<>();
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    players.add(player.getName());
                }
                return players;
            } else if (args.length == 3) {
                String name = args[1];
                if (Bukkit.getPlayer(name) == null && PlayerIdentifier.getId(name) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }
                for (Box box : BoxManager.getList()) {
                    players.add(box.getId());
                }
                return players;
            } else if (args.length == 4) {
                if (BoxManager.getBox(args[2]) == null) {
                    return Collections.singletonList("§c← Invalid Box ID");
                }
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[3])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.SETDUST || parsedCommand.get() == Command.ADDDUST || parsedCommand.get() == Command.REMOVEDUST) {
            List<String> players = new ArrayList<>();
            // Dust takes no box ID, so sample amounts follow the validated player directly and the
            // amount is args[2].
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    players.add(player.getName());
                }
                return players;
            } else if (args.length == 3) {
                String name = args[1];
                if (Bukkit.getPlayer(name) == null && PlayerIdentifier.getId(name) == null) {
                    return Collections.singletonList("§c← Player Not Found");
                }
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[2])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.SETDUSTALL || parsedCommand.get() == Command.ADDDUSTALL || parsedCommand.get() == Command.REMOVEDUSTALL) {
            // Only an amount follows, read from args[1].
            if (args.length == 2) {
                return Arrays.asList("0", "10", "100");
            } else {
                if (!PluginUtils.isInteger(args[1])) {
                    return Collections.singletonList("§c← Must Be Number");
                }
                return Collections.singletonList("§a✔ Press Enter");
            }
        } else if (parsedCommand.get() == Command.STATS) {
            List<String> players = new ArrayList<>();
            // The player name is optional; names are offered for the second word only and are
            // never validated.
            if (args.length == 2) {
                for (Player player : Bukkit.getOnlinePlayers()) players.add(player.getName());
                return players;
            } else {
                return Collections.singletonList("§a✔ Press Enter");
            }
        }
        // Subcommands with no branch above, hidden ones included, get Bukkit's default completion.
        return null;
    }
}
