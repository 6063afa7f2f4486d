/*
 * Locks or unlocks one Jukebox Song, or every registered song when the third argument is "all",
 * for the player named in the second argument. Arguments are checked and the song and PlayerData
 * are looked up on the calling thread. The change itself runs in an asynchronous task that first
 * waits up to five seconds for the player's data to sync. Unlocking puts the song ID with the
 * current time into getSongsUnlocked(), locking removes it, and the data of a player who isn't
 * online is saved afterwards.
 */
package com.bellanex.mysteryboxes.commands.executors.songs;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.commands.Command;
import com.bellanex.mysteryboxes.commands.CommandInterface;
import com.bellanex.mysteryboxes.commands.CommandUtils;
import com.bellanex.mysteryboxes.handlers.data.songs.SongData;
import com.bellanex.mysteryboxes.handlers.data.songs.SongManager;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExecuteSongUpdater implements CommandInterface {

    @Override
    public boolean execute(CommandSender sender, Command command, String[] args) {
        // args[1] is the player name and args[2] is the song ID or "all", so at least three
        // entries are needed.
        if (args.length < 3) {
            CommandUtils.sendMessage(sender, "Oops! Some arguments are missing!", command);
            return false;
        }
        String songId = args[2];
        SongData data = null;
        // The ID match ignores case and doesn't stop early, so if several songs match, the last
        // one wins. A song actually named "all" is found here, but the all branch still takes
        // priority.
        for (SongData songData : SongManager.getList()) {
            if (!songId.equalsIgnoreCase(songData.getSongId())) continue;
            data = songData;
        }
        // The value is copied into a variable assigned once so that the lambda can capture it,
        // because data is reassigned inside the loop.
        SongData selectedSong = data;
        boolean isAll = args[2].equalsIgnoreCase("all");
        if (!isAll) {
            if (data == null) {
                CommandUtils.sendMessage(sender, new String[]{"Could not find the specified song!", "", "§eType §b/mb " + Command.LISTSONGS.getName() + " §efor the list of Jukebox Songs"});
                return false;
            }
        }
        // A null result ends the command here, before any task is scheduled.
        PlayerData playerData = CommandUtils.getPlayerData(sender, args[1]);
        if (playerData == null) return false;
        Player player = Bukkit.getPlayer(playerData.getPlayerId());
        // An online player is shown by their current name; otherwise the typed argument is echoed
        // back.
        String playerName = player != null ? player.getName() : args[1];
        // The time is captured before scheduling, so the five-second window counts from the
        // command and not from when the task starts.
        long currentTimeMillis = System.currentTimeMillis();
        if (!playerData.isDataSynced()) CommandUtils.sendDataFetchStart(sender);
        Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), () -> {
            // Wait up to 5 seconds for the player's data to sync
            while(true) {
                // The loop spins without sleeping until the data is synced or 5000 ms have passed.
                // On timeout nothing is changed or saved.
                if (System.currentTimeMillis() - currentTimeMillis >= 5000L) {
                    CommandUtils.sendDataFetchFail(sender);
                    return;
                }
                if (playerData.isDataSynced()) break;
            }
            // Only UNLOCKSONG and LOCKSONG are handled. Any other command skips the switch and
            // goes straight to the save check.
            switch(command) {
                case UNLOCKSONG:
                    if (isAll) {
                        for (SongData songData : SongManager.getList()) playerData.getSongsUnlocked().put(songData.getSongId(), System.currentTimeMillis());
                        sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked all songs for §b" + playerName);
                        break;
                    }
                    playerData.getSongsUnlocked().put(selectedSong.getSongId(), System.currentTimeMillis());
                    sender.sendMessage("§7[§dMB§7] §r§eYou have unlocked the §a" + selectedSong.getGeneralSettings().name + " §esong for §b" + playerName);
                    break;
                case LOCKSONG:
                    if (isAll) {
                        for (SongData songData : SongManager.getList()) playerData.getSongsUnlocked().remove(songData.getSongId());
                        sender.sendMessage("§7[§dMB§7] §r§eYou have locked all songs for §b" + playerName);
                        break;
                    }
                    playerData.getSongsUnlocked().remove(selectedSong.getSongId());
                    sender.sendMessage("§7[§dMB§7] §r§eYou have locked the §a" + selectedSong.getGeneralSettings().name + " §esong for §b" + playerName);
                    break;
            }
            // Data is saved here only for a player who isn't online; an online player's changes
            // stay on the PlayerData object.
            if (player == null) PlayerDataManager.saveData(playerData, true, true);
        });
        return false;
    }

}
