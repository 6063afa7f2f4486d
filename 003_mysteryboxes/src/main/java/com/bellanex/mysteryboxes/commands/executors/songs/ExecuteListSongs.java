/*
 * Prints a framed list of the registered jukebox songs, one line per song, each with a status
 * label. The label comes from two sources: the song's configured enabled flag and its runtime
 * SongStatus. If the list is empty, a notice is printed in place of the entries.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.utils.MessageUtils;

import org.bukkit.command.CommandSender;

public class ExecuteListSongs implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command type, String[] args) {

        // The opening and closing border lines are identical, so the list appears framed.
        sender.sendMessage("§d>---------------------------------------------------<");
        sender.sendMessage("");
        sender.sendMessage(MessageUtils.formatCenter("§r§lJukebox Songs"));
        sender.sendMessage("");

        if (SongManager.getSongList().isEmpty()) {
            sender.sendMessage(MessageUtils.formatCenter("§cThere are no Jukebox Songs registered!"));
            sender.sendMessage(" ");
        }

        for (Song song : SongManager.getSongList()) {
            // The status is decided in order. A song disabled in its settings shows DISABLED
            // whatever its SongStatus is. Otherwise a SongStatus other than ENABLED shows that
            // status's enum name. Only an enabled song whose status is ENABLED keeps OK.
            String status = "§a§l✔§aOK";
            if (!song.getGeneralSettings().enabled) {
                status = "§c§l✘§cDISABLED";
            } else if (song.getSongStatus() != Song.SongStatus.ENABLED) {
                // This check always passes here, because the earlier branch has already handled
                // songs that are not enabled.
                if (song.getGeneralSettings().enabled) {
                    status = "§c§l✘§c" + song.getSongStatus().name();
                }
            }
            sender.sendMessage("§8• §r" + song.getSongId() + " §8- " + status);
        }

        sender.sendMessage("");
        sender.sendMessage("§d>---------------------------------------------------<");

        return false;
    }

}
