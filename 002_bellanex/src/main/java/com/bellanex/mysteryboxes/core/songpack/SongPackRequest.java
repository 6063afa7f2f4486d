/*
 * One player's song pack offer. sendPack either records a result at once (pack disabled, missing
 * URL or bad hash) or asks the client to install the configured pack. The final status is later
 * filled in by SongPackEvent, and SongPlayer only plays to players whose status is
 * SUCCESSFULLY_LOADED.
 */
package com.bellanex.mysteryboxes.core.songpack;

import com.bellanex.mysteryboxes.Main;
import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.SongPackValue;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SongPackRequest {

    private Player player;
    /**
     * Stays null while the client has not answered and sendPack did not decide, which SongPlayer
     * treats the same as not loaded.
     */
    private PlayerResourcePackStatusEvent.Status status;

    public SongPackRequest(Player player){
        this.player = player;
    }

    public void sendPack(){
        // When the pack is disabled, the request is marked as loaded so songs still play without a
        // download.
        if(!Boolean.parseBoolean(ConfigParser.getString(SongPackValue.PACK_ENABLED))){
            this.status = PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED;
            return;
        }

        String downloadUrl = ConfigParser.getString(SongPackValue.DOWNLOAD_URL);
        String shaHash = ConfigParser.getString(SongPackValue.SHA_HASH);
        // A missing or blank URL marks the request as failed instead of sending anything.
        if(downloadUrl == null || downloadUrl.trim().isEmpty()){
            this.status = PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
            return;
        }

        // A blank hash, or one of odd length, also marks the request failed.
        if(shaHash == null || shaHash.trim().isEmpty() || shaHash.trim().length() % 2 != 0){
            this.status = PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD;
            return;
        }
        // The trimmed hex text becomes raw bytes, two characters per byte.
        byte[] hash = hexStringToByteArray(shaHash.trim());
        Component description = MiniMessage.miniMessage().deserialize("<yellow>Click <green>Yes <yellow>for a better experience in <b><aqua>" + Main.getPlugin().getName());
        // The final false passed to setResourcePack offers the pack without requiring it, and the
        // player's answer arrives as a PlayerResourcePackStatusEvent.
        player.setResourcePack(downloadUrl, hash, description, false);
    }

    /**
     * Reads each pair of hex digits as one byte, high digit first: "0aff" gives {0x0A, (byte)
     * 0xFF}, i.e. {10, -1}. The caller ensures an even length, so i + 1 is always in range.
     */
    private static byte[] hexStringToByteArray(String s){
        int len = s.length();
        byte[] data = new byte[len / 2];
        for(int i = 0; i < len; i += 2){
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    +Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public PlayerResourcePackStatusEvent.Status getStatus(){
        return status;
    }

    /**
     * Called by SongPackEvent with the client's reported outcome.
     */
    public void setStatus(PlayerResourcePackStatusEvent.Status status){
        this.status = status;
    }
}
