/*
 * Shows a player a chat banner when the updater reports a newer version, with a download link and
 * a command link that turns this alert off. send reads the current and latest version strings from
 * Plugin.getUpdater(), splits each into three numbers with extractVersion and compares them.
 * Nothing is sent when there is no updater or when the current version is not older. The force
 * flag makes the banner appear even when both versions match.
 */
package com.bellanex.mysteryboxes.handlers.alerts.alerts;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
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

public class UpdateAlert implements AlertInterface {

    private Player player;
    /**
     * When true, send raises the latest major number by one before comparing. The one-argument
     * constructor leaves it false.
     */
    private boolean force;

    public UpdateAlert(Player player) {
        this.player = player;
    }

    public UpdateAlert(Player player, boolean force) {
        this.player = player;
        this.force = force;
    }

    @Override
    public AlertType getType() {
        return AlertType.UPDATE;
    }

    @Override
    public void send() {
        // With no updater there is nothing to compare, so the alert is skipped without any
        // message.
        if (Plugin.getUpdater() == null) return;

        String currentBase = Plugin.getUpdater().getCurrentBase();
        String latestBase = Plugin.getUpdater().getLatestBase();
        int[] currentVersion = extractVersion(currentBase);
        int[] latestVersion = extractVersion(latestBase);

        // Only the local array changes, so the banner still prints the real latestBase. For
        // example, current 1.4.2 against latest 1.4.2 becomes 1.4.2 against 2.4.2, which passes
        // the major check.
        if (force) latestVersion[0]++;

        // Both links are built before the comparison, even when they end up unused.
        TextComponent updateClick = createUpdateClick();
        TextComponent offClick = createOffClick();

        // The alert shows only if latest is higher in the first number, or equal there and higher
        // in the second, or equal in both and higher in the third.
        if (currentVersion[0] < latestVersion[0] || (currentVersion[0] == latestVersion[0] && (currentVersion[1] < latestVersion[1]
                || (currentVersion[1] == latestVersion[1] && currentVersion[2] < latestVersion[2])))) {
            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
            player.sendMessage("");
            MessageUtils.sendCentered(player, "§f§l" + Main.getPlugin().getDescription().getName());
            MessageUtils.sendCentered(player, "§b§l⚡§bUpdate Available");
            player.sendMessage("");
            MessageUtils.sendCentered(player, "§7§l✘§7" + currentBase + " §8➤ §b§l⚡§b" + latestBase);
            // Click components go through spigot().sendMessage, because plain sendMessage takes
            // only a string and would lose the click and hover events.
            player.spigot().sendMessage(updateClick);
            player.sendMessage("");
            player.spigot().sendMessage(offClick);
            player.sendMessage("");
            player.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        }
    }

    // Reads the three numbers of a dotted version string
    private int[] extractVersion(String version) {
        // Dots become ';' before splitting, and every 'v' is dropped. For example "v1.4.2" becomes
        // "1;4;2" and yields {1, 4, 2}. Fewer than three parts throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] parts = version.replace(".", ";").replace("v", "").split(";");
        int major = Integer.parseInt(parts[0]);
        int minor = Integer.parseInt(parts[1]);
        int patch = Integer.parseInt(parts[2]);
        return new int[]{major, minor, patch};
    }

    /**
     * Builds a centered line that opens the download page in the player's browser when clicked.
     */
    private TextComponent createUpdateClick() {
        TextComponent click = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to update the plugin"));
        click.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/resources/"));
        click.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to update").create()));
        return click;
    }

    private TextComponent createOffClick() {
        TextComponent click = new TextComponent(MessageUtils.formatCenter("§c\uD83E\uDC82 §7§nClick§7 to turn off this alert"));
        // The click makes the client run /<prefix> <alerts command name> update, with the update
        // id supplied by AlertType.getId.
        click.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " " + Command.ALERTS.getName() + " " + AlertType.UPDATE.getId()));
        click.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to turn off").create()));
        return click;
    }
}
