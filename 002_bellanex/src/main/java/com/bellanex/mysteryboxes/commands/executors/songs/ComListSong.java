/*
 * Sends the sender a framed list of every registered jukebox song with its id and a status,
 * followed by a clickable wiki link and the closing separator.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.data.songs.SongStatus;
import com.bellanex.mysteryboxes.handlers.textcomponents.WikiClick;
import com.bellanex.mysteryboxes.plugin.PluginColor;
import com.bellanex.xer.messaging.MessageUtils;

import org.bukkit.command.CommandSender;

/**
 * Lists the registered jukebox songs.
 */
public class ComListSong implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lJukebox Songs"));
        sender.sendMessage("");

        // This only adds a notice; the loop below then prints nothing for an empty list.
        if (SongManager.getList().isEmpty())
        {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Jukebox Songs registered!"));
            sender.sendMessage(" ");
        }

        for (SongData song : SongManager.getList())
        {
            String status = "§a✔OK";
            // The enabled flag in the general settings is checked first, so a song turned off
            // there shows Disabled whatever its status is.
            if (!song.getGeneralSettings().enabled)
            {
                status = "§4✖ Disabled";
            }
            else if (song.getStatus() != SongStatus.ENABLED && song.getGeneralSettings().enabled)
            {
                // An enabled song whose status is not ENABLED shows the name of its status
                // constant instead.
                status = "§c✖" + song.getStatus().name();
            }

            sender.sendMessage("§8• §r" + song.getId() + " §8- " + status);
        }

        sender.sendMessage("");

        // The wiki link is a component message, so it goes through spigot() rather than plain
        // sendMessage.
        sender.spigot().sendMessage(WikiClick.SONGS.build());

        sender.sendMessage("");

        sender.sendMessage(MessageUtils.getSeparator(PluginColor.PLUGIN.get()));
        return false;
    }
}
