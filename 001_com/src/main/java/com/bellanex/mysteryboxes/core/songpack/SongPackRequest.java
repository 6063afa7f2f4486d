/*
 * Offers one player the song resource pack and holds the pack's status for that player. sendPack
 * sets the status directly when no pack can be sent. Otherwise the status stays unset until
 * SongPackEvent stores the client's reply.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.files.SongPackValue;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackRequest {

    private Player player;
    private PlayerResourcePackStatusEvent.Status status;

    public SongPackRequest(Player player) {
        this.player = player;
    }

    public void sendPack() {
        // Boolean.parseBoolean is false for anything but "true" in any case, including null. A
        // disabled pack therefore marks the player as loaded, letting songs play without a
        // download.
        if (!Boolean.parseBoolean(ConfigParser.getString(SongPackValue.PACK_ENABLED))) {
            this.status = PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
            return;
        }
        String download = ConfigParser.getString(SongPackValue.DOWNLOAD_URL);
        // A null or blank URL is recorded as FAILED_DOWNLOAD, so SongPlayer never plays to this
        // player.
        if (download == null || download.trim().isEmpty()) {
            this.status = PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
            return;
        }
        player.setResourcePack(download);
        List<String> messages = ConfigParser.getStringList(LanguageValue.SONG_PACK_INSTALL_ATTEMPT);
        for (String message : messages) {
            player.sendMessage(message);
        }
    }

    public PlayerResourcePackStatusEvent.Status getStatus() {
        return this.status;
    }

    public void setStatus(PlayerResourcePackStatusEvent.Status status) {
        this.status = status;
    }
}
