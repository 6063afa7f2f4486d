/*
 * Names a fixed set of sound cues, each binding a Bukkit Sound to a volume and pitch, and plays a
 * chosen cue to one player at that player's own location through play.
 */
package com.bellanex.mysteryboxes.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public enum ClickSound {

    /**
     * Some cues use identical settings, such as NOTIFICATION and PURCHASE_SUCCESSFUL, so callers
     * pick by purpose rather than by sound.
     */
    NOTIFICATION(Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f),
    OK_CLICK(Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 1f),
    NOT_OK_CLICK(Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f),
    SELECT_CLICK(Sound.UI_BUTTON_CLICK, 1f, 2f),
    PURCHASE_SUCCESSFUL(Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f),
    PURCHASE_UNSUCCESSFUL(Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f),
    BOX_OPEN_ATTEMPT(Sound.BLOCK_ENDER_CHEST_OPEN, 0.5f, 1f),
    UPGRADE_PROGRESS(Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1f, 1f),
    UPGRADE_MAXED_OUT(Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);

    private final Sound sound;
    private final float volume;
    private final float pitch;

    ClickSound(Sound sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public void play(Player player) {
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

}
