/*
 * Records each player's answer to the song resource pack prompt on their pending SongPackRequest.
 * Players without a request are ignored. A decline is stored and answered with the configured
 * language messages, and a successful load is stored. Other statuses leave the request's status
 * unchanged, so SongPlayer keeps treating that player as not ready.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackEvent implements Listener {

    @EventHandler
    public void onPlayerResourcePackStatus(PlayerResourcePackStatusEvent event) {
        Player player = event.getPlayer();
        PlayerData pd = PlayerDataManager.getData(player);
        if (pd.getSongPackRequest() == null) {
            return;
        }
        SongPackRequest packRequeset = pd.getSongPackRequest();
        // The decline message is sent only here, on the client's answer, not when the pack is
        // offered.
        if (event.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED) {
            packRequeset.setStatus(PlayerResourcePackStatusEvent.Status.DECLINED);
            List<String> messages = ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_DECLINED);
            for (String message : messages) {
                player.sendMessage(message);
            }
            return;
        }
        if (event.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
            packRequeset.setStatus(PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED);
        }
    }
}
