/*
 * Defines every subcommand of the plugin's root command as an enum constant. Each constant carries
 * its executor class, aliases, argument placeholders and help text. CommandExecutor resolves the
 * first typed word through parseCommand and calls execute. That method checks permissions, builds
 * a fresh executor by reflection, verifies that enough required arguments follow, and hands the
 * full argument array to the executor. The same metadata feeds usage messages in CommandFeedback
 * and tab completion in CommandTabs. Static helpers used by executors look up a player's data by
 * name and reject non-player senders with configured messages.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.executors.ComDev;
import com.bellanex.mysteryboxes.commands.executors.ComListCommand;
import com.bellanex.mysteryboxes.commands.executors.ComMenu;
import com.bellanex.mysteryboxes.commands.executors.ComRelease;
import com.bellanex.mysteryboxes.commands.executors.ComRoot;
import com.bellanex.mysteryboxes.commands.executors.ComShortcut;
import com.bellanex.mysteryboxes.commands.executors.ComStats;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComEditAllBox;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComEditAllBoxRandom;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComEditBox;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComEditBoxRandom;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComEditGift;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComInfoBox;
import com.bellanex.mysteryboxes.commands.executors.boxes.ComListBox;
import com.bellanex.mysteryboxes.commands.executors.dust.ComEditAllDust;
import com.bellanex.mysteryboxes.commands.executors.dust.ComEditDust;
import com.bellanex.mysteryboxes.commands.executors.loots.ComListDiscovered;
import com.bellanex.mysteryboxes.commands.executors.loots.ComListEffect;
import com.bellanex.mysteryboxes.commands.executors.loots.ComListLoot;
import com.bellanex.mysteryboxes.commands.executors.songs.ComEditSong;
import com.bellanex.mysteryboxes.commands.executors.songs.ComListSong;
import com.bellanex.mysteryboxes.commands.executors.themes.ExecuteThemeList;
import com.bellanex.mysteryboxes.commands.executors.themes.ExecuteThemePlayer;
import com.bellanex.mysteryboxes.commands.executors.ExecuteAlert;
import com.bellanex.mysteryboxes.commands.executors.menus.ExecuteTriggerScan;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.plugin.PluginPermission;

import java.util.Arrays;
import java.util.Optional;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Constants are matched in declaration order, so order decides which one wins when a name or alias
 * is shared. Placeholders in angle brackets count as required and square brackets as optional; a
 * null array means the command takes no arguments.
 */
public enum Command {

    /**
     * The SET, ADD and REMOVE variants share one executor class. The executor receives the
     * constant itself, so it can branch on which one was invoked.
     */
    SETBOXES(ComEditBox.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Set boxes for a player"),
    ADDBOXES(ComEditBox.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Add boxes to a player"),
    REMOVEBOXES(ComEditBox.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Remove boxes from a player"),
    SETBOXESALL(ComEditAllBox.class, null, new String[]{"<box>", "<amount>"}, "Set boxes for all players"),
    ADDBOXESALL(ComEditAllBox.class, null, new String[]{"<box>", "<amount>"}, "Add boxes to all players"),
    REMOVEBOXESALL(ComEditAllBox.class, null, new String[]{"<box>", "<amount>"}, "Remove boxes from all players"),
    /**
     * This single placeholder contains a space and a semicolon, but it still counts as one
     * required argument. CommandTabs maps it to the range tab handler by its exact text.
     */
    ADDRANDOMBOXES(ComEditBoxRandom.class, null, new String[]{"<player>", "<amount/range (min;max)>"}, "Add random boxes to a player"),
    ADDRANDOMBOXESALL(ComEditAllBoxRandom.class, null, new String[]{"<amount/range (min;max)>"}, "Add random boxes to all players"),
    BOXINFO(ComInfoBox.class, new String[]{"box"}, new String[]{"<box>"}, "See info about a box"),
    LISTBOXES(ComListBox.class, new String[]{"boxes"}, null, "List all boxes"),
    LISTLOOTS(ComListLoot.class, new String[]{"loots"}, null, "List all loots"),
    LISTDISCOVERED(ComListDiscovered.class, new String[]{"discovered"}, null, "List all discovered loots"),
    LISTEFFECTS(ComListEffect.class, new String[]{"effects"}, null, "List all loot effects"),
    SETGIFTS(ComEditGift.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Set gifts for a player"),
    ADDGIFTS(ComEditGift.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Add gifts to a player"),
    REMOVEGIFTS(ComEditGift.class, null, new String[]{"<player>", "<box>", "<amount>"}, "Remove gifts from a player"),
    LISTSONGS(ComListSong.class, new String[]{"songs"}, null, "List all songs"),
    UNLOCKSONG(ComEditSong.class, new String[]{"unlocksongs"}, new String[]{"<player>", "<song/all>"}, "Unlock a song for a player"),
    LOCKSONG(ComEditSong.class, new String[]{"locksongs"}, new String[]{"<player>", "<song/all>"}, "Lock a song for a player"),
    LISTTHEMES(ExecuteThemeList.class, new String[]{"themes"}, null, "List all themes"),
    UNLOCKTHEME(ExecuteThemePlayer.class, new String[]{"unlockthemes"}, new String[]{"<player>", "<theme/all>"}, "Unlock a theme for a player"),
    LOCKTHEME(ExecuteThemePlayer.class, new String[]{"lockthemes"}, new String[]{"<player>", "<theme/all>"}, "Lock a theme for a player"),
    SETDUST(ComEditDust.class, null, new String[]{"<player>", "<amount>"}, "Set dust for a player"),
    ADDDUST(ComEditDust.class, null, new String[]{"<player>", "<amount>"}, "Add dust to a player"),
    REMOVEDUST(ComEditDust.class, null, new String[]{"<player>", "<amount>"}, "Remove dust from a player"),
    SETDUSTALL(ComEditAllDust.class, null, new String[]{"<amount>"}, "Set dust for all players"),
    ADDDUSTALL(ComEditAllDust.class, null, new String[]{"<amount>"}, "Add dust to all players"),
    REMOVEDUSTALL(ComEditAllDust.class, null, new String[]{"<amount>"}, "Remove dust from all players"),
    /**
     * COMMANDS is also what a bare root command runs. Its only argument is optional, so zero
     * arguments pass the count check.
     */
    COMMANDS(ComListCommand.class, new String[]{"listcommands", "commandslist", "list"}, new String[]{"[page]"}, "List all commands"),
    STATS(ComStats.class, null, new String[]{"<player>"}, "View stats of other players"),
    MENU(ComMenu.class, new String[]{"menus"}, new String[]{"<menu>"}, "Open a specific menu"),
    SCANTRIGGERS(ExecuteTriggerScan.class, new String[]{"scantrigger"}, null, "Scan triggers of all menus"),
    ALERT(ExecuteAlert.class, null, new String[]{"[alert]"}, "Turn an alert on or off"),
    /**
     * VAULT, MANAGER and ALERTS all declare the alias "alert". parseCommand stops at the first
     * match in declaration order, so typing "alert" resolves to ALERT above.
     */
    VAULT(ComShortcut.class, new String[]{"alert"}, null, "Open the Vault menu"),
    MANAGER(ComShortcut.class, new String[]{"alert"}, null, "Open the Vault Manager menu"),
    ALERTS(ComShortcut.class, new String[]{"alert"}, null, "Open the Alerts menu"),
    RELEASE(ComRelease.class, null, null, "Pushes a new Session ID to the database"),
    /**
     * A null description keeps the default text held by the field.
     */
    RELOAD(ComShortcut.class, null, null, null),
    DEV(ComDev.class, null, null, null),
    /**
     * ROOT is left out of tab completion, but parseCommand still resolves it when typed.
     */
    ROOT(ComRoot.class, null, null, null),
    ;

    private final Class<? extends CommandInterface> executor;
    private final String[] aliases;
    private final String[] arguments;
    /**
     * Not final, so the constructor can keep this default when it is given null.
     */
    private String description = "Description not available";

    Command(Class<? extends CommandInterface> executor, String[] aliases, String[] arguments, String description) {
        this.executor = executor;
        this.aliases = aliases;
        this.arguments = arguments;
        if (description != null) this.description = description;
    }

    public String getName() {
        return name().toLowerCase();
    }

    public String[] getAliases() {
        return aliases;
    }

    public String getDescription() {
        return description;
    }

    public String[] getArguments() {
        return arguments;
    }

    /**
     * Counts only placeholders wrapped in angle brackets. ADDBOXES gives 3, ADDRANDOMBOXES gives
     * 2, and COMMANDS with "[page]" gives 0, as does a null array.
     */
    private int getArgumentsRequired() {
        int counter = 0;
        if (arguments == null) return counter;
        for (String args : arguments) {
            if (args.startsWith("<") && args.endsWith(">")) counter++;
        }
        return counter;
    }

    /**
     * Compares case-insensitively against the lowercased name and every alias and returns the
     * first constant in declaration order. A null or unknown word yields an empty Optional.
     */
    public static Optional<Command> parseCommand(String arg) {
        return Arrays.stream(Command.values()).filter(value -> value.getName().equalsIgnoreCase(arg) || (value.getAliases() != null && Arrays.stream(value.getAliases()).anyMatch(str -> str.equalsIgnoreCase(arg)))).findFirst();
    }

    /**
     * Builds a new executor through its no-argument constructor on every call, so no executor
     * instance is shared between invocations. Any reflection failure is logged with the constant's
     * name and yields null, which execute treats as a silent stop.
     */
    public CommandInterface getExecutor() {
        try {
            return executor.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to get command executor for:" + this.name(), e);
            return null;
        }
    }

    /**
     * The order matters: permission first, with the denial message, then executor creation, then
     * the argument count. A sender without permission therefore never sees the usage text.
     * Exceptions thrown by the executor are logged here and not passed on to Bukkit.
     */
    public void execute(CommandSender sender, String[] args) {
        try {
            if (!this.hasPermission(sender, true)) return;
            CommandInterface instance = this.getExecutor();
            if (instance == null) return;
            // args still holds the subcommand word at index 0, so one is subtracted. "/root
            // addboxes Steve rare" gives args of length 3 and given 2, which is below 3 and
            // triggers the usage message. The empty array passed for a bare root command gives 0.
            int given = (args.length > 0) ? args.length - 1 : args.length;
            if (given < this.getArgumentsRequired()) {
                CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", this);
                return;
            }
            instance.execute(sender, this, args);
        } catch (Exception e) {
            Main.getPlugin().getLogger().log(Level.WARNING, "Failed to execute command:" + this.name(), e);
        }
    }

    /**
     * Returns the general unlock node plus a per-command node made by replacing "*" with the
     * lowercased name. For example, a node "a.*" becomes "a.addboxes" for ADDBOXES; without a "*",
     * both entries are the same string.
     */
    public String[] getPermissions() {
        String permission = PluginPermission.UNLOCK_COMMANDS.get();
        String permissionSpecific = permission.replace("*", this.name().toLowerCase());
        return new String[]{permission, permissionSpecific};
    }

    public boolean hasPermission(Object sender) {
        return this.hasPermission(sender, false);
    }

    /**
     * Only players are checked; the console and other senders always pass, which lets commands
     * dispatched as console, as CommandQueue does, through. Holding either node is enough. With
     * send true, a denied player gets each line of the configured no-permission message.
     */
    public boolean hasPermission(Object sender, boolean send) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Arrays.stream(getPermissions()).anyMatch(player::hasPermission)) return true;
            if (send) {
                for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_NO_PERMISSION)) {
                    player.sendMessage(message);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Only sends the notice; it queues nothing itself.
     */
    public static void sendDataFetch(CommandSender sender) {
        sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eAdded the command to the queue, as the data is syncing.");
    }

    /**
     * Bukkit.getOfflinePlayer by name returns an object even for names that never joined, so the
     * online or played-before test decides whether the player is known. Unknown names get the
     * configured not-found lines and null, which callers must check.
     */
    public static PlayerData getPlayerData(CommandSender sender, String arg) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(arg);
        if (player.isOnline() || player.hasPlayedBefore()) return PlayerDataManager.getData(player.getUniqueId());
        for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
            sender.sendMessage(message);
        }
        return null;
    }

    /**
     * Returns true when the sender is not a player; only with send true is the sender told.
     */
    public static boolean isNotPlayer(CommandSender sender, boolean send) {
        if (sender instanceof Player) return false;
        if (!send) return true;
        for (String message : ConfigParser.getStringList(LanguageValue.GENERAL_MUST_BE_PLAYER)) {
            sender.sendMessage(message);
        }
        return true;
    }
}
