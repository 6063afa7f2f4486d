/*
 * Unlocks or locks one song, or every registered song, in a named player's data, depending on
 * whether the command is UNLOCKSONG or LOCKSONG. The song id in args[2] is checked against
 * SongManager first, and then the player's data is loaded by the name in args[1]. If that data has
 * not finished syncing, the whole command is put on the queue instead of being applied now.
 * Unlocking stores the current time as the song state, and locking stores 0.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandFeedback;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandQueue;
import com.bellanex.mysteryboxes.data.songs.SongData;
import com.bellanex.mysteryboxes.data.songs.SongManager;
import com.bellanex.mysteryboxes.lang.Lang;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Locks or unlocks a song, or all songs, for a player.
 * Arguments: <player> <SongId | 'all'>
 */
public class ComEditSong implements CommandInterface
{
    @Override
    public boolean execute(CommandSender sender, Command command, String[] args)
    {
        // Check command syntax.
        if (args.length < 3)
        {
            CommandFeedback.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }

        // Load song.
        String songId = args[2];
        // Matching ignores case and the loop does not stop at a hit, so with duplicate ids the
        // last one in the list wins.
        SongData songData = null;

        for (SongData s : SongManager.getList())
        {
            if (!songId.equalsIgnoreCase(s.getId())) continue;
            songData = s;
        }

        SongData registeredSong = songData;

        // "all" is tested apart from the lookup, so it selects every song even if some song also
        // has the id "all".
        boolean all = args[2].equalsIgnoreCase("all");

        if (!all && songData == null)
        {
            CommandFeedback.sendMessage(sender, new String[]
            {
                    "Could not find the specified song!",
                    "",
                    "§eType §b/" + Lang.PREFIX_NAME.get() + " " + Command.LISTSONGS.getName() + " §efor the list of Jukebox Songs"
            });
            return false;
        }

        // Load player data.
        PlayerData data = Command.getPlayerData(sender, args[1]);
        // A null result ends the command here without any further message from this method.
        if (data == null) return false;
        // The name is used only for display, and a player with no known name is shown as
        // "Unknown".
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
        String playerName = player.getName() == null ? "Unknown" : player.getName();

        // Data Sync check.
        if (!data.getDataHandler().isSynced())
        {
            // Add to command queue.
            CommandQueue.addToQueue(data, Lang.PREFIX_NAME.get() + " " + String.join(" ", args));

            // Send message & return.
            Command.sendDataFetch(sender);
            return false;
        }

        switch (command)
        {
            // When all is false, the earlier check guarantees registeredSong is non-null, so the
            // single-song branches can use it directly.
            case UNLOCKSONG:
                if (all)
                {
                    for (SongData loaded : SongManager.getList())
                    {
                        // Each song gets its own currentTimeMillis call, so the stored timestamps
                        // may differ slightly from song to song.
                        data.setSongState(loaded, System.currentTimeMillis());
                    }

                    sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have unlocked all songs for §b" + playerName);
                    break;
                }

                data.setSongState(registeredSong, System.currentTimeMillis());
                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have unlocked the §a" + registeredSong.getGeneralSettings().name + " §esong for §b" + playerName);
                break;
            case LOCKSONG:
                if (all)
                {
                    for (SongData loaded : SongManager.getList())
                    {
                        data.setSongState(loaded, 0L);
                    }

                    sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have locked all songs for §b" + playerName);
                    break;
                }

                data.setSongState(registeredSong, 0L);
                sender.sendMessage(Lang.PREFIX_PLUGIN.get() + "§eYou have locked the §a" + registeredSong.getGeneralSettings().name + " §esong for §b" + playerName);
                break;
            // Any other command that reaches this executor changes nothing and sends no message.
            default:
                break;
        }

        return false;
    }
}
