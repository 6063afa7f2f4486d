/*
 * Classifies whether a player can open a given box and, when not, sends the matching language
 * message. getPlaceholder picks the state, and sendMessage turns any blocking state into
 * configured message lines.
 */
package com.bellanex.mysteryboxes.handlers.placeholders;

import com.bellanex.mysteryboxes.config.handlers.ConfigParser;
import com.bellanex.mysteryboxes.config.values.LanguageValue;
import com.bellanex.mysteryboxes.core.vaults.Vault;
import com.bellanex.mysteryboxes.data.boxes.Box;
import com.bellanex.mysteryboxes.data.boxes.BoxStatus;
import com.bellanex.mysteryboxes.playerdata.player.PlayerData;
import com.bellanex.mysteryboxes.playerdata.player.PlayerDataManager;

import org.bukkit.entity.Player;

public class OpenPlaceholders {

    public OpenPlaceholders() {}

    public enum OpenPlaceholder {
        CLICK_TO_OPEN,
        UNAVAILABLE,
        NO_PERMISSION,
        VAULT_IS_BUSY,
    }

    /**
     * Priority runs from unavailable (box not openable or not enabled) to missing permission to a
     * busy vault; CLICK_TO_OPEN is returned only when all checks pass.
     */
    public static OpenPlaceholder getPlaceholder(Player player, Box box) {
        PlayerData data = PlayerDataManager.getData(player);
        Vault clickedVault = data.getClickedVault();
        if (!box.getOpeningSettings().canBeOpened || box.getStatus() != BoxStatus.ENABLED) {
            return OpenPlaceholder.UNAVAILABLE;
        } else if (!box.hasOpenPermission(player)) {
            return OpenPlaceholder.NO_PERMISSION;
        } else if (data.getVaultAction() != null || (clickedVault != null && clickedVault.getVaultAction() != null)) {
            // Busy means the player's own vault action or the clicked vault's action is set.
            return OpenPlaceholder.VAULT_IS_BUSY;
        } else {
            return OpenPlaceholder.CLICK_TO_OPEN;
        }
    }

    /**
     * Returns true when opening may proceed; otherwise sends every line of the mapped message list
     * to the player and returns false.
     */
    public static boolean sendMessage(Player player, Box box) {
        OpenPlaceholder placeholder = getPlaceholder(player, box);
        if (placeholder == null) return true;
        LanguageValue languageValue;
        switch (placeholder) {
            case UNAVAILABLE: languageValue = LanguageValue.BOX_UNAVAILABLE; break;
            case NO_PERMISSION: languageValue = LanguageValue.GENERAL_NO_PERMISSION; break;
            case VAULT_IS_BUSY: languageValue = LanguageValue.VAULT_BUSY; break;
            case CLICK_TO_OPEN: default: return true;
        }
        for (String s : ConfigParser.getStringList(languageValue)) {
            player.sendMessage(s);
        }
        return false;
    }

}
