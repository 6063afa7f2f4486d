/*
 * Decides whether a player may open a box right now and explains any refusal. getPlaceholder
 * checks availability, permission and busy state in that order, with no dust check. sendMessage
 * maps the result to configured chat lines and returns whether the open may proceed.
 */
package com.bellanex.mysteryboxes.core.placeholders;

import com.bellanex.mysteryboxes.config.files.LanguageValue;
import com.bellanex.mysteryboxes.config.parser.ConfigParser;
import com.bellanex.mysteryboxes.core.managers.boxes.Box;
import com.bellanex.mysteryboxes.core.misc.Permissions;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class OpenPlaceholders {

    public static enum OpenPlaceholder {
        CLICK_TO_OPEN, UNAVAILABLE, NO_PERMISSION, VAULT_IS_BUSY
    }

    public static OpenPlaceholder getPlaceholder(final Player p, final Box box) {
        final PlayerData data = PlayerDataManager.getData(p);
        // A box that cannot be opened and a box that is not enabled both report UNAVAILABLE, ahead
        // of any permission check.
        if (!box.getOpeningSettings().canBeOpened || box.getBoxStatus() != Box.BoxStatus.ENABLED) {
            return OpenPlaceholder.UNAVAILABLE;
        } else if (!Permissions.hasOpenPermission(p, box)) {
            return OpenPlaceholder.NO_PERMISSION;
        } else if (data.isBusyOpening() || data.isBusyCrafting()) {
            return OpenPlaceholder.VAULT_IS_BUSY;
        } else if (data.getChosenVault() != null
                && (data.getChosenVault().isDuringOpening() || data.getChosenVault().isDuringCrafting())) {
            // A null chosen vault passes. A chosen vault still mid-opening or mid-craft blocks in
            // the same way as the player's own busy flags.
            return OpenPlaceholder.VAULT_IS_BUSY;
        } else {
            return OpenPlaceholder.CLICK_TO_OPEN;
        }
    }

    /**
     * Returns true, sending nothing, for CLICK_TO_OPEN. Otherwise it sends each line of the
     * matching language entry and returns false.
     */
    public static boolean sendMessage(final Player p, final Box box) {
        final OpenPlaceholder placeholder = getPlaceholder(p, box);
        if (placeholder == null) {
            return true;
        }
        final LanguageValue languageValue;
        switch (placeholder) {
            case UNAVAILABLE:
                languageValue = LanguageValue.BOX_UNAVAILABLE;
                break;
            case NO_PERMISSION:
                languageValue = LanguageValue.GENERAL_NO_PERMISSION;
                break;
            case VAULT_IS_BUSY:
                languageValue = LanguageValue.VAULT_BUSY;
                break;
            default:
                return true;
        }
        for (final String message : ConfigParser.getStringList(languageValue)) {
            p.sendMessage(message);
        }
        return false;
    }

}
