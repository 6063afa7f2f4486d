/*
 * Records a player's answer to the song resource pack on the SongPackRequest in their PlayerData.
 * SongPlayer later reads that status to decide who can hear songs. A decline also sends the
 * configured language lines to the player.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackEvent implements Listener {

    @EventHandler
    public void onPlayerResourcePackStatus(PlayerResourcePackStatusEvent e) {

        Player player = e.getPlayer();
        PlayerData playerData = PlayerDataManager.getData(player);
        // Players with no pending request are ignored, and their status stays absent.
        if (playerData.getSongPackRequest() == null) return;

        SongPackRequest songPackRequest = playerData.getSongPackRequest();

        if (e.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED) {
            songPackRequest.setStatus(PlayerResourcePackStatusEvent.Status.DECLINED);

            for (String s : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_DECLINED)) {
                player.sendMessage(s);
            }

            return;

        } else if (e.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
            // Only DECLINED and SUCCESSFULLY_LOADED are stored; ACCEPTED, FAILED_DOWNLOAD and any
            // other status leave the previous value in place.
            songPackRequest.setStatus(PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED);
        }

    }

}
