/*
 * Sends a welcome banner with four clickable lines: two run plugin commands and two open web
 * pages. After printing, send disables the WELCOME type through AlertType.switchState, so
 * isEnabled reports false for it from then on. send checks nothing before printing, so whether to
 * show the banner is decided by whoever calls it.
 */
package com.bellanex.mysteryboxes.handlers.alerts.alerts;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.handlers.alerts.AlertInterface;
import com.bellanex.mysteryboxes.handlers.alerts.AlertType;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class WelcomeAlert implements AlertInterface {

    private Player player;

    public WelcomeAlert(Player player) {
        this.player = player;
    }

    @Override
    public AlertType getType() {
        return AlertType.WELCOME;
    }

    @Override
    public void send() {
        // Each link is a centered TextComponent with a click action and a hover tooltip.
        // RUN_COMMAND makes the client run the command as if the player had typed it.
        TextComponent commandsLink = new TextComponent(MessageUtils.formatCenter("§7First off, get yourself comfortable with §b[Commands]"));
        // The command is built from the configured prefix and the name of Command.COMMANDS, so
        // renaming either changes what the click runs.
        commandsLink.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " " + Command.COMMANDS.getName()));
        commandsLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the list of commands").create()));

        TextComponent vaultLink = new TextComponent(MessageUtils.formatCenter("§7Here's a shortcut to create your first §d[Mystery Vault]"));
        // The subcommand here is written out as dev vaulteditor and is not taken from Command, so
        // it must be kept in step by hand.
        vaultLink.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " dev vaulteditor"));
        vaultLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to create a Mystery Vault").create()));

        TextComponent wikiLink = new TextComponent(MessageUtils.formatCenter("§7Open the §a§nWiki§7 for useful information."));
        wikiLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/"));
        wikiLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the Wiki").create()));

        TextComponent discordLink = new TextComponent(MessageUtils.formatCenter("§7Join the §3§nDiscord§7 server to get in touch."));
        discordLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/"));
        discordLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to join the Discord").create()));

        // The layout runs: separator, thanks line, Getting Started with the two command links,
        // Need Help with the two web links, then a closing separator.
        player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§7Thank you for installing " + PluginColor.PLUGIN.get() + Main.getPlugin().getDescription().getName());
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§lGetting Started");
        player.sendMessage("");
        player.spigot().sendMessage(commandsLink);
        player.spigot().sendMessage(vaultLink);
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§lNeed Help?");
        player.sendMessage("");
        player.spigot().sendMessage(wikiLink);
        player.spigot().sendMessage(discordLink);
        player.sendMessage("");
        player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));

        // The isEnabled guard matters because switchState toggles. Calling it while the alert is
        // already disabled would remove the marker and turn the welcome back on.
        if (getType().isEnabled()) getType().switchState();
    }
}
