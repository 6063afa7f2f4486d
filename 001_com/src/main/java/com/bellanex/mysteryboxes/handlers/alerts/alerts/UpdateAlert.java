package com.bellanex.mysteryboxes.handlers.alerts.alerts;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.Plugin;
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

public class UpdateAlert implements AlertInterface {

    private Player player;
    /**
     * Defaults to false for the one-argument constructor.
     */
    private boolean force;

    public UpdateAlert(Player player) {
        this.player = player;
    }

    /**
     * If {@code force} is set to true, it would increment the latest version on
     * the alert, so a newer version of the plugin is always shown regardless of
     * being detected.
     * 
     * @param player Player the alert is for.
     * @param force  Force the alert to send with a newer version.
     */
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
        if (Plugin.getUpdater() == null) {
            return;
        }

        String currentBase = Plugin.getUpdater()
                .getCurrentBase();
        String latestBase = Plugin.getUpdater()
                .getLatestBase();

        int[] currentVersion = this.extractVersion(currentBase);
        int[] latestVersion = this.extractVersion(latestBase);
        if (this.force) {
            // Raising the first value always passes the comparison below. The text still shows the
            // real latestBase.
            latestVersion[0] += 1;
        }

        TextComponent utc = this.createUpdateClick();
        TextComponent uoc = this.createOffClick();

        // The three extracted numbers are compared in order. With current {1, 2, 3} and latest {1, 2, 4}
        // the alert is shown, but with {1, 2, 4} against {1, 2, 3} it is not.
        if (currentVersion[0] < latestVersion[0] || (currentVersion[0] == latestVersion[0] && (currentVersion[1] < latestVersion[1]
                || (currentVersion[1] == latestVersion[1] && currentVersion[2] < latestVersion[2])))) {
            player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
            player.sendMessage("");
            MessageUtils.sendCentered(player, "§f§l" + Main.getPlugin().getDescription().getName());
            MessageUtils.sendCentered(player, "§b§l" + "⚡" + "§bUpdate Available");
            player.sendMessage("");
            MessageUtils.sendCentered(player, "§7§l" + "✘" + "§7" + currentBase + " §8➤ §b§l" + "⚡" + "§b" + latestBase);
            player.spigot()
                    .sendMessage(utc);
            player.sendMessage("");
            player.spigot()
                    .sendMessage(uoc);
            player.sendMessage("");
            player.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        }
    }

    /**
     * Turns dots into separators, strips "v" and takes segments 0, 1 and 2, so "v1.2.3" becomes
     * "1;2;3" and gives {1, 2, 3}. Fewer than three segments throw ArrayIndexOutOfBoundsException,
     * and non-numeric ones throw NumberFormatException.
     */
    private int[] extractVersion(String string) {
        string = string.replace(".", ";")
                .replace("v", "");
        String[] stringList = string.split(";");
        int major = Integer.parseInt(stringList[0]);
        int minor = Integer.parseInt(stringList[1]);
        int patch = Integer.parseInt(stringList[2]);
        return new int[] {major, minor, patch};
    }

    private TextComponent createUpdateClick() {
        TextComponent textComponent;
        textComponent = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to update the plugin"));
        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/12330/"));
        textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to update").create()));
        return textComponent;
    }

    private TextComponent createOffClick() {
        TextComponent textComponent;
        textComponent = new TextComponent(MessageUtils.formatCenter("§c🢂 §7§nClick§7 to turn off this alert"));
        // Runs the alerts command with the "update" id.
        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mb " + Command.ALERTS.getName() + " " + AlertType.UPDATE.getId()));
        textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to turn off").create()));

        return textComponent;
    }

}
