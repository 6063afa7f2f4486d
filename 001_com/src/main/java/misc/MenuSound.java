/*
 * Names the fixed sound effects used for menu feedback, each bound to a Bukkit sound, volume and
 * pitch, and plays one to a single player at that player's own location.
 */
package misc;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public enum MenuSound {
    SUCCESS(Sound.BLOCK_NOTE_BLOCK_HAT, 1 ,1)
    , ERROR(Sound.ENTITY_ENDERMAN_TELEPORT, 1 ,1)
    , SELECT(Sound.UI_BUTTON_CLICK, 1 ,2)
    , NOTIFY(Sound.BLOCK_NOTE_BLOCK_PLING, 1 ,2)
    , PURCHASE_SUCCESS(Sound.BLOCK_NOTE_BLOCK_PLING, 1 ,2)
    , PURCHASE_FAILED(Sound.ENTITY_ENDERMAN_TELEPORT, 1 ,1)
    , CHEST_OPEN(Sound.BLOCK_ENDER_CHEST_OPEN, .5f ,1)
    , CHEST_CLOSE(Sound.BLOCK_ENDER_CHEST_CLOSE, .5f ,1)
    , PROGRESS(Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1, 1)
    , PROGRESS_MAXED(Sound.UI_TOAST_CHALLENGE_COMPLETE, 1, 1)
    ;

    private final Sound sound;
    private final float volume;
    private final float pitch;

    MenuSound(Sound sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public void play(Player player) {
        // Player.playSound sends the sound to this player alone.
        player.playSound(player.getLocation(), sound, volume, pitch);
    }
}
