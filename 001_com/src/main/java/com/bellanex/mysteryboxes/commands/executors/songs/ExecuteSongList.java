/*
 * Prints a chat listing of each registered Jukebox Song from SongManager.getList() to the command
 * sender, framed by separator lines and blank lines, with one status per song and a clickable,
 * hoverable help line near the bottom. The command always returns false.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.Variables;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.handlers.data.songs.SongStatus;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

import utils.MessageUtils;

public class ExecuteSongList implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        TextComponent component = new TextComponent(MessageUtils.formatCenter("§6§nClick§e to learn about Jukebox Songs"));
        component.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://wiki.example/jukebox-songs"));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§6§nClick§e to open the wiki").create()));
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lJukebox Songs"));
        sender.sendMessage("");
        // With no registered songs, the header and footer are still printed. A warning line
        // replaces the song rows, and the loop below runs zero times.
        if (SongManager.getList().isEmpty()) {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Jukebox Songs registered!"));
            sender.sendMessage(" ");
        }
        for (SongData songData : SongManager.getList()) {
            // The general-settings enabled flag is checked first, so a disabled song always shows
            // DISABLED whatever its SongStatus. An enabled song whose status isn't ENABLED shows ✖
            // plus the enum name, for example ✖ followed by name(). All other songs keep OK.
            String statusText = "§a✔OK";
            if (!songData.getGeneralSettings().enabled) {
                statusText = "§c✖DISABLED";
            } else if (songData.getStatus() != SongStatus.ENABLED && songData.getGeneralSettings().enabled) {
                statusText = "§c✖" + songData.getStatus().name();
            }
            sender.sendMessage("§8🔸 §r" + songData.getSongId() + " §8- " + statusText);
        }
        sender.sendMessage("");
        sender.spigot().sendMessage(component);
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.getSeparator(Variables.SEPARATOR_COLOR));
        return false;
    }

}
