/*
 * Unlocks or locks one jukebox song, or every registered song, for a player who may be online or
 * known only by a stored id. The command checks its arguments, finds the song by id, resolves the
 * player the same way as the dust commands, and then edits the PlayerData map of unlocked songs.
 * Offline players' data is saved explicitly at the end, because the command edits it directly.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandType;
import com.bellanex.mysteryboxes.commands.handlers.CommandUtils;
import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.songs.Song;
import com.bellanex.mysteryboxes.core.managers.songs.SongManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerNames;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteSongs implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, CommandType type, String[] args) {

        // args[1] is the player name, and args[2] is a song id or the word "all". args[0] is not
        // read here.
        if (args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", type);
            return false;
        }

        String songId = args[2];

        Song song = null;
        // The id is compared ignoring case, and the search does not stop early. If several songs
        // share an id that differs only in case, the last one in the list wins.
        for (Song iteratedSong : SongManager.getSongList()) {
            if (songId.equalsIgnoreCase(iteratedSong.getSongId())) {
                song = iteratedSong;
            }
        }

        boolean all = false;
        // "all" is checked separately from the song lookup. A song whose id is literally "all"
        // would be treated as the all case.
        if (args[2].equalsIgnoreCase("all")) {
            all = true;
        }

        if (!all) {
            if (song == null) {
                CommandUtils.sendMessage(sender, Arrays.asList(
                        "Could not find the specified song!",
                        "",
                        "§7Type §b/mb " + CommandType.LISTSONGS.getName() + " §7for the list of Jukebox Songs"
                ));
                return false;
            }
        }

        // The song is validated before the player is resolved. An unknown song is reported first,
        // even if the player is unknown too.
        String playerName = args[1];
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) {
            if (PlayerNames.readPlayerId(playerName) == null) {
                for (String helpLine : ConfigParser.getStringList(LanguageValue.GENERAL_PLAYER_NOT_FOUND)) {
                    sender.sendMessage(helpLine);
                }
                return false;
            }
        } else {
            playerName = player.getName();
            player.closeInventory();
        }

        PlayerData playerData = PlayerDataManager.getData((player != null ? player.getUniqueId() : PlayerNames.readPlayerId(playerName)));

        switch (type) {
            case UNLOCKSONG:
                if (all) {
                    for (Song song1 : SongManager.getSongList()) {
                        // The unlocked map is keyed by song id and stores the unlock time in epoch
                        // milliseconds. Unlocking again overwrites the earlier time.
                        playerData.getSongsUnlocked().put(song1.getSongId(), System.currentTimeMillis());
                    }
                    sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked all songs for §b" + playerName);
                    break;
                }
                playerData.getSongsUnlocked().put(song.getSongId(), System.currentTimeMillis());
                sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked the §a" + song.getGeneralSettings().name + " §esong for §b" + playerName);
                break;
            case LOCKSONG:
                if (all) {
                    for (Song song1 : SongManager.getSongList()) {
                        // Locking removes the entry. Removing a song that was never unlocked
                        // changes nothing.
                        playerData.getSongsUnlocked().remove(song1.getSongId());
                    }
                    sender.sendMessage("§7[§dMB§7] §r§eYou have locked all songs for §b" + playerName);
                    break;
                }
                playerData.getSongsUnlocked().remove(song.getSongId());
                sender.sendMessage("§7[§dMB§7] §r§eYou have locked the §a" + song.getGeneralSettings().name + " §esong for §b" + playerName);
                break;

        }

        // Offline players are not saved automatically
        if (player == null) {
            // Only offline players are saved here. An online player's changes stay in the loaded
            // PlayerData.
            PlayerDataManager.saveData(playerData, true, true);
        }

        return false;
    }

}
