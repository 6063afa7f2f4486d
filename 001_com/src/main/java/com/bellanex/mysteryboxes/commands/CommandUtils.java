/*
 * Shared helpers for the "/mb" command executors: error output with an optional usage hint, fixed
 * data-sync status lines, resolving a player name to stored data, and checking that a sender is a
 * player. All four sendMessage overloads lead into the array-and-command variant. That variant
 * picks a framed, centered layout for players and a prefixed, one-line-per-message layout for
 * other senders such as the console. The lookup and the player check send the configured language
 * lines themselves, so callers only need to test the returned value and stop.
 */
package com.bellanex.mysteryboxes.commands;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerIdentifier;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import utils.MessageUtils;

public class CommandUtils {

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private CommandUtils() {
    }

    public static void sendMessage(CommandSender sender, String message) {
        sendMessage(sender, new String[]{message}, null);
    }

    public static void sendMessage(CommandSender sender, String[] messages) {
        sendMessage(sender, messages, null);
    }

    public static void sendMessage(CommandSender sender, String message, Command command) {
        sendMessage(sender, new String[]{message}, command);
    }

    /**
     * The usage block is added only when a command is given and it declares at least one argument.
     * Argument names are joined with leading spaces, so arguments A and B make the hint "/mb
     * <name> A B".
     */
    public static void sendMessage(CommandSender sender, String[] messages, Command command) {
        String suggestion = command!=null?command.getName():null;
        StringBuilder args = new StringBuilder();
        if (command!=null&&command.getArguments()!=null)
            for (String arg : command.getArguments()) args.append(" ").append(arg);
        // Players get a separator-framed block with each message centered in red. The clickable
        // line suggests "/mb <name> " with a trailing space, leaving the arguments for the player
        // to type.
        if (sender instanceof Player player) {
            player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
            player.sendMessage("");
            for (String s : messages) {
                MessageUtils.sendCentered(player, "§c" + s);
            }
            if (suggestion!=null&&!args.isEmpty()) {
                TextComponent clickableText = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to suggest the command"));
                clickableText.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/mb "+ suggestion +" "));
                clickableText.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to suggest §b/mb "+suggestion).create()));
                player.sendMessage("");
                MessageUtils.sendCentered(player, "§ePlease use the correct format:");
                MessageUtils.sendCentered(player, "§b/mb "+suggestion+args);
                player.sendMessage("");
                player.spigot().sendMessage(clickableText);
            }
            player.sendMessage("");
            player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        } else {
            for (String s : messages) {
                sender.sendMessage("§7[§dMB§7] §r§c"+s);
            }
            if (suggestion!=null&&!args.isEmpty()) {
                sender.sendMessage("§7[§dMB§7] §r§ePlease use the correct format:");
                sender.sendMessage("§7[§dMB§7] §r§b/mb "+suggestion+args);
            }
        }
    }

    public static void sendDataFetchStart(CommandSender sender) {
        sender.sendMessage("§7[§dMB§7] §r§eGathering information about the player...");
    }

    /**
     * Two-line notice reporting that a player-data edit failed because syncing took too long; it
     * only reports and changes nothing.
     */
    public static void sendDataFetchFail(CommandSender sender) {
        sender.sendMessage("§7[§dMB§7] §r§cFailed to edit the player's data!");
        sender.sendMessage("§7[§dMB§7] §r§cThe syncing process took too long.");
    }

    /**
     * Tries an online player by name first, then falls back to PlayerIdentifier for a stored id.
     * When neither matches, the not-found language lines go to the sender and null is returned, so
     * callers must check for null.
     */
    public static PlayerData getPlayerData(CommandSender sender, String playerName) {
        Player player = Bukkit.getPlayer(playerName);
        if (player==null&& PlayerIdentifier.getId(playerName)==null) {
            for (String s : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                sender.sendMessage(s);
            }
            return null;
        }
        if (player!=null) playerName = player.getName();
        // An online player's UUID takes precedence over the id held by PlayerIdentifier.
        return PlayerDataManager.getData(player!=null?player.getUniqueId(): PlayerIdentifier.getId(playerName), 0);
    }

    /**
     * Returns true only for a Player. With message set to false a non-player is rejected silently;
     * otherwise the must-be-player language lines are sent first.
     */
    public static boolean isPlayer(CommandSender sender, boolean message) {
        if (!(sender instanceof Player)) {
            if (!message) return false;
            for (String s : ConfigParser.getStringList(LanguageValue.GENERAL_MUST_BE_PLAYER)) {
                sender.sendMessage(s);
            }
            return false;
        }
        return true;
    }

}
