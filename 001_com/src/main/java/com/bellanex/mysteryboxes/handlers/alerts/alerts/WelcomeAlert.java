/*
 * Sends a one-time getting-started message to a player, made of centered plain lines and four
 * clickable lines. It then marks the WELCOME alert disabled in the plugin data file, so the join
 * handler's isEnabled check stops it from being sent again.
 */
package com.bellanex.mysteryboxes.handlers.alerts.alerts;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.handlers.alerts.AlertInterface;
import com.bellanex.mysteryboxes.handlers.alerts.AlertType;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

import utils.MessageUtils;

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
        // Each clickable line pairs a centered text with a click action and a hover tooltip; this
        // one runs "/mb" followed by the COMMANDS command name.
        TextComponent tfc = new TextComponent(MessageUtils.formatCenter("§7First off, get yourself comfortable with §b[Commands]"));
        tfc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb " + Command.COMMANDS.getName()));
        tfc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e for the list of commands").create()));

        // Clicking runs the vault editor command directly for the player.
        TextComponent tsc = new TextComponent(MessageUtils.formatCenter("§7Here's a shortcut to create your first §d[Mystery Vault]"));
        tsc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb dev vaulteditor"));
        tsc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to create a Mystery Vault").create()));

        // This line and the next one open external pages instead of running commands.
        TextComponent twc = new TextComponent(MessageUtils.formatCenter("§7Look through the §a[Wiki] §7for useful information."));
        twc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://bit.ly/3IZ7Sgs"));
        twc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the Wiki").create()));

        TextComponent tdc = new TextComponent(MessageUtils.formatCenter("§7You can also join our §3[Discord] §7server."));
        tdc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://bit.ly/3ycE4Id"));
        tdc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to join the Discord").create()));

        // Plain lines go through sendMessage, while the component lines need spigot().sendMessage
        // to keep their click and hover events; the send order below sets the on-screen layout.
        player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§7Thank you for supporting the");
        MessageUtils.sendCentered(player, "§7development of §dMysteryBoxes" + "❤");
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§l" + "Getting Started");
        player.sendMessage("");

        player.spigot()
                .sendMessage(tfc);
        player.spigot()
                .sendMessage(tsc);
        player.sendMessage("");
        MessageUtils.sendCentered(player, "§l" + "Need Help?");
        player.sendMessage("");
        player.spigot()
                .sendMessage(twc);
        player.spigot()
                .sendMessage(tdc);
        player.sendMessage("");
        player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));

        // The guard matters because switchState toggles: calling it while the alert is already
        // disabled would remove the key and turn the alert back on.
        if (this.getType()
                .isEnabled()) {
            this.getType()
                    .switchState();
        }
    }

}
