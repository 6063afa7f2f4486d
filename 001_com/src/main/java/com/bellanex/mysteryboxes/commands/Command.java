/*
 * Defines the plugin's subcommands as a fixed table in which each constant binds an executor
 * class, optional aliases, argument placeholders for help text, a description and a hidden flag. A
 * typed word is resolved to a constant by parseCommand, which matches the lowercased constant name
 * or any alias regardless of case. execute then checks the sender's permission and hands the
 * sender, the constant and the raw argument array to a newly created executor instance. Permission
 * nodes are built from the plugin name and the constant name, so renaming a constant changes its
 * node.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.executors.ExecuteAlerts;
import com.bellanex.mysteryboxes.commands.executors.ExecuteCommands;
import com.bellanex.mysteryboxes.commands.executors.ExecuteDev;
import com.bellanex.mysteryboxes.commands.executors.ExecuteReload;
import com.bellanex.mysteryboxes.commands.executors.ExecuteRoot;
import com.bellanex.mysteryboxes.commands.executors.ExecuteStats;
import com.bellanex.mysteryboxes.commands.executors.ExecuteTest;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteBoxInfo;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteBoxList;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteBoxUpdater;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteBoxUpdaterAll;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteGiftUpdater;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteRBoxUpdater;
import com.bellanex.mysteryboxes.commands.executors.boxes.ExecuteRBoxUpdaterAll;
import com.bellanex.mysteryboxes.commands.executors.dust.ExecuteDustUpdater;
import com.bellanex.mysteryboxes.commands.executors.dust.ExecuteDustUpdaterAll;
import com.bellanex.mysteryboxes.commands.executors.loots.ExecuteLootList;
import com.bellanex.mysteryboxes.commands.executors.menus.ExecuteMenu;
import com.bellanex.mysteryboxes.commands.executors.menus.ExecuteTriggerScan;
import com.bellanex.mysteryboxes.commands.executors.songs.ExecuteSongList;
import com.bellanex.mysteryboxes.commands.executors.songs.ExecuteSongPack;
import com.bellanex.mysteryboxes.commands.executors.songs.ExecuteSongUpdater;
import com.bellanex.mysteryboxes.commands.executors.themes.ExecuteThemeList;
import com.bellanex.mysteryboxes.commands.executors.themes.ExecuteThemeUpdater;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Declaration order matters: parseCommand returns the first constant whose name or alias matches,
 * and CommandTabs offers suggestions in this order. Constants that pass null as the second
 * argument have no aliases and can only be reached by their lowercased name, for example
 * ADDBOXESALL as addboxesall.
 */
public enum Command {
    /**
     * SETBOXES, ADDBOXES and REMOVEBOXES share one executor class and get the same arguments, so
     * the constant passed to the executor is the only input that tells the three calls apart.
     */
    SETBOXES(ExecuteBoxUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Set boxes for a player"),
    ADDBOXES(ExecuteBoxUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Add boxes to a player"),
    REMOVEBOXES(ExecuteBoxUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Remove boxes from a player"),
    SETBOXESALL(ExecuteBoxUpdaterAll.class, null, new String[]{"[box ID]", "[amount]"}, "Set boxes for all players"),
    ADDBOXESALL(ExecuteBoxUpdaterAll.class, null, new String[]{"[box ID]", "[amount]"}, "Add boxes to all players"),
    REMOVEBOXESALL(ExecuteBoxUpdaterAll.class, null, new String[]{"[box ID]", "[amount]"}, "Remove boxes from all players"),
    ADDRANDOMBOXES(ExecuteRBoxUpdater.class, null, new String[]{"[player]", "[amount]/[range]"}, "Add random boxes to a player"),
    ADDRANDOMBOXESALL(ExecuteRBoxUpdaterAll.class, null, new String[]{"[amount]/[range]"}, "Add random boxes to all players"),
    LISTBOXES(ExecuteBoxList.class, new String[]{"boxes"}, "List all available boxes"),
    BOXINFO(ExecuteBoxInfo.class, new String[]{"box"}, new String[]{"[box ID]"},"See info about a box"),
    LISTLOOTS(ExecuteLootList.class, new String[]{"loots"}, "List all available loots"),
    SETGIFTS(ExecuteGiftUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Set gifts for a player"),
    ADDGIFTS(ExecuteGiftUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Add gifts to a player"),
    REMOVEGIFTS(ExecuteGiftUpdater.class, null, new String[]{"[player]", "[box ID]", "[amount]"}, "Remove gifts from a player"),
    LISTSONGS(ExecuteSongList.class, new String[]{"songs"}, "List all available songs"),
    UNLOCKSONG(ExecuteSongUpdater.class, new String[]{"unlocksongs"}, new String[]{"[player]", "[song ID]/all"}, "Unlock a song for a player"),
    LOCKSONG(ExecuteSongUpdater.class, new String[]{"locksongs"}, new String[]{"[player]", "[song ID]/all"}, "Lock a song for a player"),
    GENSONGPACK(ExecuteSongPack.class, new String[]{"gensongs", "genpack"}, "Generate a song pack"),
    SCANSONGPACK(ExecuteSongPack.class, new String[]{"scanpack"}, "Validate files before generating a song pack"),
    LISTTHEMES(ExecuteThemeList.class, new String[]{"themes"}, "List all available themes"),
    UNLOCKTHEME(ExecuteThemeUpdater.class, new String[]{"unlockthemes"}, new String[]{"[player]", "[theme ID]/all"}, "Unlock a theme for a player"),
    LOCKTHEME(ExecuteThemeUpdater.class, new String[]{"lockthemes"}, new String[]{"[player]", "[theme ID]/all"}, "Lock a theme for a player"),
    SETDUST(ExecuteDustUpdater.class, null, new String[]{"[player]", "[amount]"}, "Set dust for a player"),
    ADDDUST(ExecuteDustUpdater.class, null, new String[]{"[player]", "[amount]"}, "Add dust to a player"),
    REMOVEDUST(ExecuteDustUpdater.class, null, new String[]{"[player]", "[amount]"}, "Remove dust from a player"),
    SETDUSTALL(ExecuteDustUpdaterAll.class, null, new String[]{"[amount]"}, "Set dust for all players"),
    ADDDUSTALL(ExecuteDustUpdaterAll.class, null, new String[]{"[amount]"}, "Add dust to all players"),
    REMOVEDUSTALL(ExecuteDustUpdaterAll.class, null, new String[]{"[amount]"}, "Remove dust from all players"),
    COMMANDS(ExecuteCommands.class, new String[]{"listcommands", "command", "list"}, new String[]{"[page]"}, "List all available commands"),
    ALERTS(ExecuteAlerts.class, new String[]{"alert"}, "Open the Alerts Visibility menu"),
    STATS(ExecuteStats.class, new String[]{"stat"}, new String[]{"[player]"}, "View stats of yourself or other players"),
    MENU(ExecuteMenu.class, new String[]{"menus"}, new String[]{"[menu ID]"}, "Open a specific menu"),
    SCANTRIGGERS(ExecuteTriggerScan.class, new String[]{"scantrigger"}, "Scan triggers of all menus"),
    /**
     * Uses the single-argument constructor, so it has no aliases and no argument placeholders, and
     * it keeps the default description text.
     */
    RELOAD(ExecuteReload.class),
    /**
     * Hidden constants are left out of tab completion, but parseCommand ignores the flag, so they
     * still run when typed by name, subject to the permission check.
     */
    DEV(ExecuteDev.class, true),
    TEST(ExecuteTest.class, true),
    ROOT(ExecuteRoot.class, true);

    /**
     * Instantiated through its no-argument constructor on every execute call, so each executor
     * class needs an accessible one; if it lacks one, the only sign at run time is a printed stack
     * trace.
     */
    private final Class<? extends CommandInterface> executor;
    /**
     * Not final because the initializer supplies the fallback text and the full constructor
     * replaces it only when given a non-null description.
     */
    private String description = "Description not available";
    private final boolean hidden;
    /**
     * Null when the constant declares no aliases; parseCommand and CommandTabs both check for null
     * before streaming it.
     */
    private final String[] aliases;
    /**
     * Placeholder words for usage text, null for constants declared without them.
     */
    private final String[] arguments;

    Command(Class<? extends CommandInterface> executorClass) {
        this(executorClass, false, null, null, null);
    }

    Command(Class<? extends CommandInterface> executorClass, boolean hidden) {
        this(executorClass, hidden, null, null, null);
    }

    Command(Class<? extends CommandInterface> executorClass, String[] aliases) {
        this(executorClass, false, aliases, null, null);
    }

    Command(Class<? extends CommandInterface> executorClass, String[] aliases, String description) {
        this(executorClass, false, aliases, null, description);
    }

    Command(Class<? extends CommandInterface> executorClass, String[] aliases, String[] arguments) {
        this(executorClass, false, aliases, arguments, null);
    }

    Command(Class<? extends CommandInterface> executorClass, String[] aliases, String[] arguments, String description) {
        this(executorClass, false, aliases, arguments, description);
    }

    /**
     * Every shorter constructor delegates here and fills the parts it lacks with false or null.
     */
    Command(Class<? extends CommandInterface> executor, boolean hidden, String[] aliases, String[] arguments, String description) {
        this.executor = executor;
        this.hidden = hidden;
        this.aliases = aliases;
        this.arguments = arguments;
        if (description != null) {
            this.description = description;
        }
    }

    /**
     * The lowercased constant name serves both as the word typed after the main command and as the
     * last segment of the permission node.
     */
    public String getName() {
        return name().toLowerCase();
    }

    public boolean isHidden() {
        return hidden;
    }

    public String[] getAliases() {
        return aliases;
    }

    public String[] getArguments() {
        return arguments;
    }

    /**
     * For ADDDUST the node is the lowercased plugin name followed by .command.adddust.
     */
    public String getPermission() {
        return Main.getPlugin().getName().toLowerCase() + ".command." + name().toLowerCase();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares the argument case-insensitively with each name and, where present, each alias, and
     * returns the first hit in declaration order, or empty when nothing matches. A null argument
     * matches nothing because equalsIgnoreCase returns false for null. Example: LIST resolves to
     * COMMANDS through its alias list.
     */
    public static Optional<Command> parseCommand(String arg) {
        return Arrays.stream(Command.values()).filter(c -> c.getName().equalsIgnoreCase(arg) || (c.getAliases() != null && Arrays.stream(c.getAliases()).anyMatch(a -> a.equalsIgnoreCase(arg)))).findFirst();
    }

    /**
     * The permission check runs first and sends the no-permission text itself, so a denied call
     * just returns. Any exception from reflection or from the executor is caught and printed, so
     * the caller never sees a failure and the sender gets no error message from here.
     */
    public void execute(CommandSender sender, String[] args) {
        try {
            if (!hasPermission(sender, this, true)) return;
            executor.getDeclaredConstructor().newInstance().execute(sender, this, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Player senders are checked; the console and every other sender type are always allowed.
     * The hard-coded wildcard node is tested before the per-command node from getPermission. The
     * command to check comes from the parameter, not from this constant, and CommandTabs passes
     * the same constant for both. With sendMessage false the answer is computed silently, which
     * lets CommandTabs filter suggestions without messaging the player.
     */
    public boolean hasPermission(Object object, Command command, boolean sendMessage) {
        if (object instanceof Player player) {
            if (player.hasPermission("mysteryboxes.command.*")) {
                return true;
            } else if (player.hasPermission(command.getPermission())) {
                return true;
            } else {
                if (sendMessage) {
                    // Each configured line of the no-permission text is sent as its own chat
                    // message.
                    for (String st : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                        player.sendMessage(st);
                    }
                }
                return false;
            }
        }
        return true;
    }
}
