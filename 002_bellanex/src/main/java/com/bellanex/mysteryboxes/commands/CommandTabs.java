/*
 * Supplies tab completions for the root command. The first word completes to the subcommand names
 * the sender may use. Later words are matched by position to the resolved Command's placeholders,
 * and the bracket-stripped names select a TabHandler that appends suggestions. Optional and
 * free-entry placeholders get a hint instead, and once the placeholders run out the suggestion is
 * an escalating ready message.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.commands.tabs.TabBox;
import com.bellanex.mysteryboxes.commands.tabs.TabHandler;
import com.bellanex.mysteryboxes.commands.tabs.TabInteger;
import com.bellanex.mysteryboxes.commands.tabs.TabLoot;
import com.bellanex.mysteryboxes.commands.tabs.TabMenu;
import com.bellanex.mysteryboxes.commands.tabs.TabPlayer;
import com.bellanex.mysteryboxes.commands.tabs.TabRange;
import com.bellanex.mysteryboxes.commands.tabs.TabSong;
import com.bellanex.mysteryboxes.commands.tabs.TabTheme;
import com.bellanex.mysteryboxes.lang.TabLang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class CommandTabs implements TabCompleter {
    /**
     * Keys are arrays, so lookups scan the entries and check membership rather than calling get. A
     * name listed under two keys would match whichever entry iteration reaches first.
     */
    private final Map<String[], TabHandler> tabHandlers;
    /**
     * Indexed by how many words were typed past the last placeholder; indices beyond 13 reuse the
     * last quote.
     */
    private final Map<Integer, String> funnyQuotes = new HashMap<>();

    public CommandTabs() {
        funnyQuotes.put(0, "Ready");
        funnyQuotes.put(1, "Ready!");
        funnyQuotes.put(2, "Ready!!");
        funnyQuotes.put(3, "Reeeady!!");
        funnyQuotes.put(4, "Uh.. READY!!");
        funnyQuotes.put(5, "Hello?? It's READY!!!!");
        funnyQuotes.put(6, "CLICK ENTER!!!");
        funnyQuotes.put(7, "JUST DO IT! CLICK ENTER!!!");
        funnyQuotes.put(8, "THE COMMAND IS READY!!! YOU CAN DO IT!");
        funnyQuotes.put(9, "PLSSSSSS JUST DO IT!!!!!");
        funnyQuotes.put(10, "I'M BEGGING DO IT OR STOP");
        funnyQuotes.put(11, "R U EVEN LISTENING???");
        funnyQuotes.put(12, "I GUESS NOT!!! DO IT OR STOP");
        funnyQuotes.put(13, "ok then. you don't have to do it");

        tabHandlers = new HashMap<>();
        tabHandlers.put(new String[]{"amount/range (min;max)"}, new TabRange());
        tabHandlers.put(new String[]{"page", "amount", "seconds"}, new TabInteger());
        tabHandlers.put(new String[]{"menu"}, new TabMenu());
        tabHandlers.put(new String[]{"player"}, new TabPlayer());
        tabHandlers.put(new String[]{"box"}, new TabBox());
        tabHandlers.put(new String[]{"loot"}, new TabLoot());
        tabHandlers.put(new String[]{"song/all"}, new TabSong());
        tabHandlers.put(new String[]{"theme/all"}, new TabTheme());
    }

    private enum TabSuggestion {
        NORMAL,
        OPTIONAL,
        ENTER,
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull org.bukkit.command.Command command, @NotNull String alias, String[] args) {
        if (args.length == 0) return Collections.emptyList();
        List<String> completions = new ArrayList<>();
        List<String> suggestions = new ArrayList<>();
        String current = args[0].toLowerCase();
        // Names are filtered by substring of the name or an alias only while the first word is
        // still being typed.
        boolean substring = args.length == 1;
        for (Command com : Command.values()) {
            if (com == Command.ROOT) continue;
            if (!com.hasPermission(sender, false)) continue;

            boolean aliasSubstring = com.getAliases() != null && Arrays.stream(com.getAliases()).anyMatch(str -> str.contains(current));
            if (!substring || com.getName().contains(current) || aliasSubstring) completions.add(com.getName());
        }

        if (args.length == 1) {
            return completions;
        }

        // An empty first word followed by more words, as with a doubled space, cannot name a
        // command.
        if (current.isEmpty()) {
            return Collections.singletonList(TabLang.TAB_MISSING.get());
        }

        Optional<Command> optional = Command.parseCommand(current);
        if (optional.isEmpty()) {
            return Collections.singletonList(TabLang.TAB_INVALID.get());
        }

        Command cmd = optional.get();
        // args[0] is the subcommand, so the word being typed at args[index + 1] fills placeholder
        // index. For "addboxes St", index is 0 and the player handler gets "St".
        int index = args.length - 2;
        String[] arguments = cmd.getArguments();

        if (arguments == null) {
            return Collections.emptyList();
        }

        String argument = null;
        TabSuggestion argumentSuggestion = null;
        if (index < arguments.length) {
            String arg = arguments[index];
            // Curly braces mark a value to type freely. Both these and optional placeholders get a
            // hint line rather than handler suggestions.
            if (arg.startsWith("[")) {
                argumentSuggestion = TabSuggestion.OPTIONAL;
            } else if (arg.startsWith("{")) {
                argumentSuggestion = TabSuggestion.ENTER;
            }
            argument = stripBrackets(arg);
        }

        if (argumentSuggestion == TabSuggestion.OPTIONAL) {
            suggestions.add("§7Optional: §b" + argument.toUpperCase());
            return suggestions;
        } else if (argumentSuggestion == TabSuggestion.ENTER) {
            suggestions.add("§7Enter: §b" + argument.toUpperCase());
            return suggestions;
        }

        parseArguments(suggestions, argument != null ? argument : "", index + 1 >= args.length ? "" : args[index + 1]);

        // If nothing matched, the previous placeholder's handler is tried with the previous word.
        // For example, one word past the last placeholder of ADDBOXES, the amount handler gets the
        // typed amount again.
        if (suggestions.isEmpty() && index > 0) {
            parseArguments(suggestions, index - 1 < arguments.length ? stripBrackets(arguments[index - 1]) : "", args[index]);
        }

        if (suggestions.isEmpty()) {
            // For ADDBOXES with one word past its three placeholders, index is 3 and the quote is
            // "Ready". A negative index, when the current placeholder's handler found nothing,
            // also falls back to quote 0 through getOrDefault.
            int funnyIndex = index - arguments.length;
            if (funnyIndex > funnyQuotes.size() - 1) funnyIndex = funnyQuotes.size() - 1;
            suggestions.add("§a✔ " + funnyQuotes.getOrDefault(funnyIndex, funnyQuotes.get(0)));
        }

        return suggestions;
    }

    /**
     * The argument's name without its brackets, so it can match a handler key.
     */
    private static String stripBrackets(String argument) {
        return argument.replace("<", "").replace(">", "").replace("[", "").replace("]", "").replace("{", "").replace("}", "");
    }

    /**
     * Stops at the first key that lists the lowercased argument. An argument that no key lists,
     * including the empty string, adds nothing.
     */
    private void parseArguments(List<String> completions, String argument, String current) {
        for (Map.Entry<String[], TabHandler> entry : tabHandlers.entrySet()) {
            if (Arrays.asList(entry.getKey()).contains(argument.toLowerCase())) {
                entry.getValue().parse(completions, current.toLowerCase());
                break;
            }
        }
    }
}
