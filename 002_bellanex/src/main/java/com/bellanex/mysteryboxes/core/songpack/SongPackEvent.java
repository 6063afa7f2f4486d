/*
 * Listens for a player's resource-pack status and records it on that player's pending
 * SongPackRequest, which SongPlayer reads before playing songs. Players with no request are
 * ignored.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackEvent implements Listener {

    @EventHandler
    public void onPlayerResourcePackStatus(PlayerResourcePackStatusEvent e){
        Player p = e.getPlayer();
        PlayerData data = PlayerDataManager.getData(p);

        // Only players who were sent a pack through a request are tracked, and everyone else's
        // status is dropped.
        if(data.getSongPackRequest() == null) { return; }
        SongPackRequest request = data.getSongPackRequest();

        // A decline is stored and the player gets the configured decline message, one chat line
        // per list entry.
        if(e.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED){
            request.setStatus(PlayerResourcePackStatusEvent.Status.DECLINED);
            for(String string : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_DECLINED)){
                p.sendMessage(string);
            }
            return;
        }

        // Only final outcomes are stored, so states such as ACCEPTED leave the previous status in
        // place until the pack loads or fails.
        if(e.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED || e.getStatus() == PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD){
            request.setStatus(e.getStatus());
        }
    }

}
