/*
 * Lists every registered mystery box as a clickable line, framed by separators and ending with a
 * wiki link. Clicking a line runs the box info command for that box, and hovering shows its id.
 * When no boxes exist, the message depends on the database sync state, so an empty list during a
 * pending sync is not reported as "no boxes". execute always returns false.
 */
package com.bellanex.mysteryboxes.commands.executors.boxes;

import com.bellanex.mysteryboxes.Plugin;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.ConfigValue;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxManager;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.handlers.textcomponents.WikiClick;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.mysql.SQLConnection;
import com.bellanex.mysteryboxes.mysql.data.SQLDataSync;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import utils.PluginUtils;

public class ComListBox implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        MessageUtils.sendCentered(sender, "§r§lMystery Boxes");
        sender.sendMessage("");
        // Sync counts as finished only when a connection exists and is connected and its data sync
        // exists and reports synced. If sync is off or finished, the sender sees "no boxes", with
        // a database note added when sync is on. If sync is on but not finished, the sender sees
        // the syncing message.
        if (BoxManager.getList().isEmpty()) {
            SQLConnection sqlConnection = Plugin.getSQLConnection();
            boolean sync = ConfigParser.getBoolean(ConfigValue.SQL_SYNC_BOXES);
            boolean synced = false;
            if (sqlConnection != null && sqlConnection.isConnected()) {
                SQLDataSync sqlDataSync = sqlConnection.getDataSync();
                if (sqlDataSync != null && sqlDataSync.isSynced()) {
                    synced = true;
                }
            }
            if (!sync || synced) {
                MessageUtils.sendCentered(sender, "§cThere are no Mystery Boxes registered!");
                if (sync) {
                    MessageUtils.sendCentered(sender, "");
                    MessageUtils.sendCentered(sender, "§6⚠ Could not find any boxes in the database.");
                }
            } else MessageUtils.sendCentered(sender, Lang.DATA_SYNCING.get());
        }
        for (Box box : BoxManager.getList()) {
            TextComponent text = formatBox(box);
            // The command text puts the box id right after the sub-command name, which matches
            // ComInfoBox reading the id from args[1].
            text.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/" + Lang.PREFIX_NAME.get() + " " + Command.BOXINFO.getName() + " " + box.getId()));
            text.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7ID: §r" + box.getId() + "\n§6§nClick§e for more info").create()));
            sender.spigot().sendMessage(text);
        }
        sender.sendMessage("");
        sender.spigot().sendMessage(WikiClick.BOXES.build());
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }

    // Builds the list line showing the mystery box's status
    @NotNull
    public static TextComponent formatBox(Box box) {
        // Disabled in settings wins over everything else. An enabled box shows OK when ENABLED,
        // "Problem with loots" for ERROR_LOOT_SETTINGS, and for any other status the setting path
        // built from the status name.
        String status = "§a✔OK";
        if (box.getBoxSettings().enabled && box.getStatus() != BoxStatus.ENABLED) {
            status = "§c⚠ Problem with loots";
            if (box.getStatus() != BoxStatus.ERROR_LOOT_SETTINGS) {
                status = "§c⚠ Check the settings: §r" + PluginUtils.errorToPath(box.getStatus().name());
            }
        }
        if (!box.getBoxSettings().enabled) status = "§4✖ Disabled";
        // The sync symbol is appended after the id only for boxes that came from sync.
        String text = "§8• §r§n" + box.getId() + (box.isFromSync() ? Lang.SYMBOL_FROM_SYNC.get() : "") + "§8 - " + status;
        return new TextComponent(text);
    }
}
