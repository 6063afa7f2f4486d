/*
 * Holds one player's song resource pack offer and its latest status: sendPack starts the offer and
 * SongPackEvent fills in the player's answer.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.files.SongsValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackRequest {

    private Player player;
    /**
     * Stays null after a real pack is sent, until SongPackEvent records DECLINED or
     * SUCCESSFULLY_LOADED.
     */
    private PlayerResourcePackStatusEvent.Status status;

    public SongPackRequest(Player player) {
        this.player = player;
    }

    public void sendPack() {

        // With the song pack disabled, the player counts as loaded straight away, so SongPlayer
        // still plays songs to them.
        if (!Boolean.parseBoolean(ConfigParser.getString(SongsValue.SONG_PACK_ENABLED))) {
            status = PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
            return;
        }

        String packUrl = ConfigParser.getString(SongsValue.SONG_PACK_URL);

        // A null or blank URL is marked FAILED_DOWNLOAD without prompting the player, and
        // SongPlayer treats that as not loaded.
        if (packUrl == null || packUrl.trim().isEmpty()) {
            status = PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
            return;
        }

        player.setResourcePack(packUrl);

        for (String s : ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_ATTEMPT)) {
            player.sendMessage(s);
        }

    }

    public PlayerResourcePackStatusEvent.Status getStatus() {
        return status;
    }

    public void setStatus(PlayerResourcePackStatusEvent.Status status) {
        this.status = status;
    }

}
